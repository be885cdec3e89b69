/*
 * Places each band slot at fixed offsets inside a cycle and measures columns against them. local
 * folds a world column into its cycle, and start and end give a slot's half-open range. distance
 * compares the folded column with that range, and inBand tests for a distance of zero. The
 * per-band classes all answer their membership questions through these methods.
 */
package games.brennan.dungeontrain.worldgen;

import games.brennan.dungeontrain.config.DungeonTrainCommonConfig;

/**
 * Where the bands lie within each cycle of the {@link WorldGenCycle}. After the mix zone and one
 * band width of overworld come the Nether band, then the Upside Down, Chuncks, Spheres and Stacks
 * bands and the legacy bands, each one band width long; overworld follows up to the void and the
 * End stretch that close the cycle. The reverse band mirrors the layout.
 */
public final class CycleLayout {

    /** Band slots, in their order along a cycle; legacy band k is slot {@code FIRST_LEGACY + k}. */
    public static final int NETHER = 0, UPSIDE_DOWN = 1, CHUNCKS = 2, SPHERES = 3, STACKS = 4, FIRST_LEGACY = 5;

    private CycleLayout() {}

    /** Which biomes a sample is drawn from. */
    public enum Style {
        /** The otherside (Deeper Dark) biomes of the Nether band. */
        OTHERSIDE
    }

    /** The column of {@code x} within its cycle, column -1 reading as 0; -1 when there are no cycles. */
    public static long local(WorldGenCycle cycle, long x) {
        // Columns behind the origin are mirrored before the period is applied, so -1 maps to 0 and
        // -5 maps to 4. For example, with period 1000, x 2350 gives 350.
        return cycle.period() > 0 ? Math.floorMod(x < 0 ? -1L - x : x, cycle.period()) : -1;
    }

    /** Where band {@code slot} starts within a cycle. */
    public static long start(WorldGenCycle cycle, int slot) {
        // Slots begin after the mix zone and one band width of overworld. For example, with mix
        // 100, band width 200 and Nether width 300, the Nether starts at 300. Slot 2 (CHUNCKS)
        // starts at 300 + 300 + 200 = 800 and ends at 1000.
        long lead = cycle.mixWidth() + DungeonTrainCommonConfig.getBandWidth();
        return slot == NETHER ? lead
            : lead + DungeonTrainCommonConfig.getNetherBandWidth() + (slot - 1L) * DungeonTrainCommonConfig.getBandWidth();
    }

    /** Where band {@code slot} ends within a cycle, exclusive. */
    public static long end(WorldGenCycle cycle, int slot) {
        return start(cycle, slot)
            + (slot == NETHER ? DungeonTrainCommonConfig.getNetherBandWidth() : DungeonTrainCommonConfig.getBandWidth());
    }

    /** Columns between {@code x} and band {@code slot}: 0 inside it, {@link Long#MAX_VALUE} with no cycles. */
    public static long distance(WorldGenCycle cycle, int slot, long x) {
        long l = local(cycle, x);
        if (l < 0) return Long.MAX_VALUE;
        // Before the band the gap is start - l, and after it the gap is l - (end - 1); the outer
        // max turns columns inside the band into 0. With start 800 and end 1000, l 790 gives 10
        // and l 1005 gives 6. The distance is measured within the folded cycle only and never
        // wraps into a neighbouring cycle.
        return Math.max(0, Math.max(start(cycle, slot) - l, l - end(cycle, slot) + 1));
    }

    /** Whether column {@code x} lies in band {@code slot}. */
    public static boolean inBand(WorldGenCycle cycle, int slot, long x) {
        return distance(cycle, slot, x) == 0;
    }
}
