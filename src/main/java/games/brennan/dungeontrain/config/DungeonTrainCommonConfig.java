package games.brennan.dungeontrain.config;

/**
 * The settings both sides share: plain static values with their defaults. The world-generation
 * cycle along x ({@link games.brennan.dungeontrain.worldgen.WorldGenCycle}) is laid out from them.
 */
public final class DungeonTrainCommonConfig {

    /** Blocks along x of one cycle of the world's layout. */
    private static final int CYCLE_PERIOD = 8192;

    /** Blocks at the start of each later cycle where the previous lap mixes into the next. */
    private static final int MIX_ZONE_WIDTH = 256;

    /** Blocks at the end of each cycle that lie under End sky. */
    private static final int END_STRETCH_WIDTH = 1024;

    private DungeonTrainCommonConfig() {}

    /** The cycle period in blocks. */
    public static int getCyclePeriod() {
        return CYCLE_PERIOD;
    }

    /** The mix zone's width in blocks. */
    public static int getMixZoneWidth() {
        return MIX_ZONE_WIDTH;
    }

    /** The End stretch's width in blocks. */
    public static int getEndStretchWidth() {
        return END_STRETCH_WIDTH;
    }
}
