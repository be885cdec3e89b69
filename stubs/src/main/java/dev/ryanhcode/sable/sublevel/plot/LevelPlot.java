// Stand-in for Sable's LevelPlot: the blocks of one sub-level, kept by plot (ship-space) position.
package dev.ryanhcode.sable.sublevel.plot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.primitives.AABBd;

public class LevelPlot {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos.immutable(), Blocks.AIR.defaultBlockState());
    }

    /** Host side: places (or, with air, clears) a block of the plot. */
    public void setBlockState(BlockPos pos, BlockState state) {
        if (state.isAir()) {
            blocks.remove(pos.immutable());
        } else {
            blocks.put(pos.immutable(), state);
        }
    }

    /** Host side: the cells the plot's blocks fill, in plot space; inverted when the plot is empty. */
    public AABBd blockBounds() {
        AABBd box = new AABBd();
        for (BlockPos p : blocks.keySet()) {
            box.union(p.getX(), p.getY(), p.getZ()).union(p.getX() + 1, p.getY() + 1, p.getZ() + 1);
        }
        return box;
    }

    /** Whether the plot's blocks reach into the level's chunk {@code chunk}. */
    public boolean contains(net.minecraft.world.level.ChunkPos chunk) {
        AABBd cells = blockBounds();
        return cells.isValid() && chunk.x() >= ((int) Math.floor(cells.minX) >> 4) && chunk.x() <= ((int) Math.ceil(cells.maxX) - 1 >> 4)
            && chunk.z() >= ((int) Math.floor(cells.minZ) >> 4) && chunk.z() <= ((int) Math.ceil(cells.maxZ) - 1 >> 4);
    }
}
