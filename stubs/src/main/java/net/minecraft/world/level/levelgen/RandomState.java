// Stand-in for Minecraft's RandomState: a generator's seeded random factories by id.
package net.minecraft.world.level.levelgen;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class RandomState {
    private final long seed;
    private final Map<ResourceLocation, PositionalRandomFactory> factories = new ConcurrentHashMap<>();

    private RandomState(long seed) {
        this.seed = seed;
    }

    public static RandomState create(long seed) {
        return new RandomState(seed);
    }

    public PositionalRandomFactory getOrCreateRandomFactory(ResourceLocation id) {
        return factories.computeIfAbsent(id, k -> {
            // The seed and id are mixed in this stub's own way, so for one seed its randoms differ
            // from the game's.
            long base = seed ^ (long) k.toString().hashCode() * 0x9E3779B97F4A7C15L;
            return (x, y, z) -> new LegacyRandomSource(base ^ Mth.getSeed(x, y, z));
        });
    }
}
