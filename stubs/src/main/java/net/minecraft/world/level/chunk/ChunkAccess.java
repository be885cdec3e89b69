// Stand-in for Minecraft's ChunkAccess: a chunk being generated, with its position, build range and blocks.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ChunkAccess implements LevelHeightAccessor {
    private final ChunkPos pos;
    private final LevelHeightAccessor heights;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public ChunkAccess(ChunkPos pos, LevelHeightAccessor heights) {
        this.pos = pos;
        this.heights = heights;
    }

    public ChunkPos getPos() {
        return pos;
    }

    @Override
    public int getHeight() {
        return heights.getHeight();
    }

    @Override
    public int getMinBuildHeight() {
        return heights.getMinBuildHeight();
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos.immutable(), Blocks.AIR.defaultBlockState());
    }

    /** Sets a block of this chunk; returns the state it replaced. */
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean moved) {
        // Any position is kept as given, even one outside this chunk or its build range. The
        // game's chunks wrap x and z into the chunk and skip heights outside the range.
        BlockState old = blocks.put(pos.immutable(), state);
        return old == null ? Blocks.AIR.defaultBlockState() : old;
    }
}
