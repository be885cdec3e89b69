// Stand-in for Jade's BlockAccessor: a looked-at block's state, block entity and position, and its builder.
package snownee.jade.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public interface BlockAccessor extends Accessor<BlockHitResult> {
    Block getBlock();

    BlockState getBlockState();

    BlockEntity getBlockEntity();

    BlockPos getPosition();

    /** Builds an accessor, starting from another's level, player and hit. */
    interface Builder {
        Builder from(BlockAccessor accessor);

        Builder blockState(BlockState state);

        Builder blockEntity(BlockEntity blockEntity);

        BlockAccessor build();
    }
}
