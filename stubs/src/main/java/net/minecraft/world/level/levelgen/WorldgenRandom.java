// Stand-in for Minecraft's WorldgenRandom: a random that world generation reseeds per chunk and feature.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class WorldgenRandom extends LegacyRandomSource {
    /** Seeded from {@code random}; every use reseeds it anyway. */
    public WorldgenRandom(RandomSource random) {
        super(random.nextLong());
    }

    /** Reseeds for a large feature (a carver) starting in chunk x, z. */
    public void setLargeFeatureSeed(long seed, int chunkX, int chunkZ) {
        setSeed(seed);
        long a = nextLong();
        long b = nextLong();
        setSeed((long) chunkX * a ^ (long) chunkZ * b ^ seed);
    }
}
