// Stand-in for Minecraft's RotatedPillarBlock: a block with an axis, upright by default.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class RotatedPillarBlock extends Block {
    public RotatedPillarBlock() {
        registerDefaultState(new BlockState(this, Map.of(BlockStateProperties.AXIS, Direction.Axis.Y)));
    }
}
