/*
 * Holds the three cycle lengths and answers position questions from them with plain arithmetic.
 * fromConfig is the only method that reads the common config, and every query treats a
 * non-positive period as no cycles. Forward columns use floor division and modulo by the period.
 * Reverse-band columns are folded with -1 - x, so the layout mirrors about the origin.
 */
package games.brennan.dungeontrain.worldgen;

import games.brennan.dungeontrain.config.DungeonTrainCommonConfig;

/**
 * The world's layout along x, repeating every {@link #period} blocks from the origin. Forward of
 * the origin, cycle {@code k} spans {@code [k * period, (k + 1) * period)} and is lap {@code k}:
 * lap 0 is the gentle first lap and lap 1 on is the hostile one. Each cycle after the first opens
 * with a mix zone of {@link #mixWidth} blocks and every cycle closes with an End stretch of
 * {@link #endWidth} blocks under End sky.
 *
 * <p>Behind the origin lies the reverse band: the line mirrored, every column counted back from
 * the origin. Its columns are mirrored ({@link #isMirroredAt}); their cold is that of the hostile
 * lap the same distance in ({@link #reverseDistance}), and their wind that of a twin ahead
 * ({@link #reverseWindTwinX}). A non-positive period lays out no cycles at all.</p>
 *
 * @param period    cycle length in blocks
 * @param mixWidth  mix zone length at the start of each later cycle
 * @param endWidth  End stretch length at the end of each cycle
 */
public record WorldGenCycle(long period, long mixWidth, long endWidth) {

    /** Blocks over which End sky spreads in at the start of an End stretch. */
    static final long END_SKY_RAMP = 64;

    /** The cycle laid out from the common config; the one accessor that reads it. */
    public static WorldGenCycle fromConfig() {
        return new WorldGenCycle(DungeonTrainCommonConfig.getCyclePeriod(),
                DungeonTrainCommonConfig.getMixZoneWidth(), DungeonTrainCommonConfig.getEndStretchWidth());
    }

    /** The index of the cycle holding column {@code x}: 0 for the first lap, negative behind the origin. */
    public long cycleIndex(int x) {
        // floorDiv rounds toward negative infinity: with period 1000, x -1 is in cycle -1 and x
        // 999 is in cycle 0.
        return period > 0 ? Math.floorDiv(x, period) : 0;
    }

    /** The world x where lap {@code lap} starts, or -1 when there is none. */
    public long lapStartX(int lap) {
        // lap is promoted to long because period is long; for example, lap 1 with period 1000
        // starts at 1000.
        return period > 0 && lap >= 0 ? lap * period : -1;
    }

    /** How far into the reverse band column {@code x} lies (0 just behind the origin), or -1 outside it. */
    public long reverseDistance(int x) {
        // x -1 gives 0 and x -10 gives 9; the -1L keeps the arithmetic in long, so
        // Integer.MIN_VALUE does not overflow.
        return isMirroredAt(x) ? -1L - x : -1;
    }

    /** Whether {@code column} lies in the reverse band. */
    public boolean isMirroredAt(long column) {
        return period > 0 && column < 0;
    }

    /**
     * The point whose wind blows at {@code worldX} in the reverse band: mirrored about the origin,
     * then moved {@code reverseBandShift} cycles ahead. NaN outside the reverse band.
     */
    public double reverseWindTwinX(double worldX, int reverseBandShift) {
        if (!isMirroredAt((long) Math.floor(worldX))) {
            return Double.NaN;
        }
        // For example, with period 1000 and shift 2, worldX -300.5 maps to 2000 + 300.5 = 2300.5.
        return (double) reverseBandShift * period - worldX;
    }

    /** Whether column {@code x} lies in the mix zone at the start of a cycle after the first. */
    public boolean isInMixZone(int x) {
        // x >= period excludes cycle 0, which has no mix zone. For example, with period 1000 and
        // mix width 100, column 1050 is in the zone, but 50 and 1150 are not.
        return period > 0 && x >= period && Math.floorMod(x, period) < mixWidth;
    }

    /**
     * The fraction of End sky above column {@code x}: 0 outside an End stretch, rising to 1 over
     * its first {@link #END_SKY_RAMP} blocks. The reverse band mirrors the forward layout.
     */
    public double endSkyAt(int x) {
        // Without a period or an End stretch, no column is under End sky.
        if (period <= 0 || endWidth <= 0) {
            return 0;
        }
        // Mirrored so that column -1 reads as column 0, -2 as 1 and so on.
        long column = x < 0 ? -1L - x : x;
        // into counts columns into the End stretch; for example, with period 1000 and endWidth
        // 200, local 800 gives 0 and local 799 gives -1.
        long into = Math.floorMod(column, period) - (period - endWidth);
        if (into < 0) {
            return 0;
        }
        // The +1 gives the first End column a non-zero fraction: with a ramp of 64, into 0 gives
        // 1/64 and into 63 gives 1. A stretch shorter than the ramp ramps up over its own width
        // instead.
        return Math.min(1.0, (into + 1) / (double) Math.min(END_SKY_RAMP, endWidth));
    }
}
