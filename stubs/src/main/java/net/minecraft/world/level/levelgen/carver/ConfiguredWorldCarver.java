// Stand-in for Minecraft's ConfiguredWorldCarver. Its carver carves a plain shape of its own: from a start
// chunk (chosen with the configured probability), a ball of the configured radius centred on that chunk's
// middle at a random y of the generation range, emptied into the aquifer's substance.
package net.minecraft.world.level.levelgen.carver;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Aquifer;

public class ConfiguredWorldCarver<C> {
    private final float probability;
    private final int radius;

    public ConfiguredWorldCarver(float probability, int radius) {
        this.probability = probability;
        this.radius = radius;
    }

    public boolean isStartChunk(RandomSource random) {
        return random.nextFloat() <= probability;
    }

    /** Carves the part of this carver's ball (started in {@code start}) that lies in {@code chunk}. */
    public boolean carve(CarvingContext context, ChunkAccess chunk, Function<BlockPos, Holder<Biome>> biomes,
                         RandomSource random, Aquifer aquifer, ChunkPos start, CarvingMask mask) {
        int cx = start.getMinBlockX() + 8;
        int cz = start.getMinBlockZ() + 8;
        int cy = context.getMinGenY() + random.nextInt(context.getGenDepth());
        int minY = Math.max(context.getMinGenY(), cy - radius);
        int maxY = Math.min(context.getMinGenY() + context.getGenDepth() - 1, cy + radius);
        ChunkPos pos = chunk.getPos();
        boolean carved = false;
        for (int x = pos.getMinBlockX(); x <= pos.getMaxBlockX(); x++) {
            for (int z = pos.getMinBlockZ(); z <= pos.getMinBlockZ() + 15; z++) {
                for (int y = minY; y <= maxY; y++) {
                    long dx = x - cx, dy = y - cy, dz = z - cz;
                    // The biome lookup is never used, and blocks are carved whatever they hold.
                    // The game's carvers only carve blocks their config lets them replace.
                    if (dx * dx + dy * dy + dz * dz > (long) radius * radius || mask.get(x, y, z)) {
                        continue;
                    }
                    mask.set(x, y, z);
                    chunk.setBlockState(new BlockPos(x, y, z), aquifer.computeSubstance(x, y, z), false);
                    carved = true;
                }
            }
        }
        return carved;
    }
}
