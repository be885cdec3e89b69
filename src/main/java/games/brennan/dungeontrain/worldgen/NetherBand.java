/*
 * Locates the Nether band and its surroundings along x from the configured cycle. The tests cover
 * membership, which join side a column is on, how far along the ramp to the overworld it lies, and
 * whether it falls in the band's back half, the otherside. These column tests go through the
 * local, start, end and distance methods of CycleLayout. isInNetherBiome instead asks the level
 * for its real biome at the saved train height.
 */
package games.brennan.dungeontrain.worldgen;

import games.brennan.dungeontrain.world.DungeonTrainWorldData;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

/**
 * The Nether band: the first band of each cycle (see {@link CycleLayout}). The overworld joins it
 * over a join side beyond each edge, and the back half of the band is the otherside, the Deeper
 * Dark, which spans the band's whole width across z.
 */
public final class NetherBand {

    /** Blocks beyond each edge of the band where the overworld joins it. */
    static final int JOIN_WIDTH = 64;

    /** Join-side blocks next to the band that stay Nether before the ramp to the overworld begins. */
    static final int JOIN_FLAT = 16;

    /**
     * Only these five vanilla Nether biome keys count as nether.
     */
    private static final Set<ResourceKey<Biome>> NETHER_BIOMES = Set.of(Biomes.NETHER_WASTES, Biomes.SOUL_SAND_VALLEY,
        Biomes.CRIMSON_FOREST, Biomes.WARPED_FOREST, Biomes.BASALT_DELTAS);

    private NetherBand() {}

    /** Whether column {@code worldX} lies in the Nether band (every level shares the cycle). */
    public static boolean isInNetherBand(ServerLevel level, int worldX) {
        return CycleLayout.inBand(WorldGenCycle.fromConfig(), CycleLayout.NETHER, worldX);
    }

    /** -1 on the join side before the band, 1 on the one after it, 0 elsewhere. */
    public static int joinSideAt(ServerLevel level, int worldX) {
        WorldGenCycle cycle = WorldGenCycle.fromConfig();
        long d = CycleLayout.distance(cycle, CycleLayout.NETHER, worldX);
        // Columns inside the band, or more than JOIN_WIDTH columns away from it, are on neither
        // side.
        if (d == 0 || d > JOIN_WIDTH) return 0;
        // A folded column before the band's start is on the leading side; any other column is on
        // the trailing side.
        return CycleLayout.local(cycle, worldX) < CycleLayout.start(cycle, CycleLayout.NETHER) ? -1 : 1;
    }

    /** The ramp to the overworld on a join side: 0 or less on its first {@link #JOIN_FLAT} blocks, 1 at its far end; 0 off it. */
    public static double netherRampAt(ServerLevel level, int worldX) {
        long d = CycleLayout.distance(WorldGenCycle.fromConfig(), CycleLayout.NETHER, worldX);
        // The ramp is linear in distance: d 16 gives 0, d 40 gives 0.5 and d 64 gives 1. Distances
        // 1 to 15 give negative values, down to -15/48 at d 1.
        return d == 0 || d > JOIN_WIDTH ? 0.0 : (double) (d - JOIN_FLAT) / (JOIN_WIDTH - JOIN_FLAT);
    }

    /** Whether column {@code worldX} lies on the otherside of {@code cycle}'s Nether band. */
    public static boolean isOthersideAt(WorldGenCycle cycle, int worldX) {
        long l = CycleLayout.local(cycle, worldX);
        long end = CycleLayout.end(cycle, CycleLayout.NETHER);
        // The back half starts at the midpoint of start and end, rounded down by integer division;
        // for example, start 300 and end 600 make columns 450 to 599 the otherside.
        return l >= (CycleLayout.start(cycle, CycleLayout.NETHER) + end) / 2 && l < end;
    }

    /** Whether column {@code worldX} lies on the otherside. */
    public static boolean isOthersideAt(ServerLevel level, int worldX) {
        return isOthersideAt(WorldGenCycle.fromConfig(), worldX);
    }

    /** Whether column x, z has the otherside's coverage; it spans the band across z. */
    public static boolean isOthersideAt(ServerLevel level, int x, int z) {
        // The answer depends on x alone, which matches coverage that spans the band's whole width.
        return isOthersideAt(level, x);
    }

    /** Whether the column's real biome, at the train's height, is a nether biome. */
    public static boolean isInNetherBiome(ServerLevel level, int x, int z) {
        // unwrapKey is empty for a biome without a registry key, and that case counts as not
        // nether.
        return level.getBiome(new BlockPos(x, DungeonTrainWorldData.get(level).getTrainY(), z)).unwrapKey()
            .map(NETHER_BIOMES::contains).orElse(false);
    }
}
