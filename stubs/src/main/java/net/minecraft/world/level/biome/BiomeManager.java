// Stand-in for Minecraft's BiomeManager: the biome at a block, read from a noise biome source in quart
// coordinates (no fuzzy zoom).
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;

public class BiomeManager {
    private final NoiseBiomeSource source;
    private final long biomeZoomSeed;

    public BiomeManager(NoiseBiomeSource source, long biomeZoomSeed) {
        this.source = source;
        this.biomeZoomSeed = biomeZoomSeed;
    }

    /** Hides the world seed behind a hash, as the game does before handing it to clients. */
    public static long obfuscateSeed(long seed) {
        // A multiply-and-shift mix here, not the SHA-256 hash Minecraft uses, so results differ
        // from the game's.
        long h = seed * 0x9E3779B97F4A7C15L;
        return h ^ h >>> 29;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return source.getNoiseBiome(QuartPos.fromBlock(pos.getX()), QuartPos.fromBlock(pos.getY()), QuartPos.fromBlock(pos.getZ()));
    }

    public interface NoiseBiomeSource {
        Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ);
    }
}
