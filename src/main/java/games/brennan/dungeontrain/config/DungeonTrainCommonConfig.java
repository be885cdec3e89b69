/*
 * Holds the fixed numbers for the world-generation cycle and for spheres as static values behind
 * static getters. Nothing is read from a file, so each getter returns the same value for the life
 * of the process. The only mutable field is spheresEnabled, and nothing in this class assigns it.
 * For example, if offsets within a cycle are counted from 0, the 1024-block End stretch covers
 * offsets 7168 to 8191 of each 8192-block cycle, and the 256-block void before it covers offsets
 * 6912 to 7167.
 */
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

    /**
     * A private constructor: the class is used only through its static members.
     */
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

    /** Blocks along x of each band of a cycle but the Nether band. */
    private static final int BAND_WIDTH = 256;

    /** Blocks along x of the Nether band. */
    private static final int NETHER_BAND_WIDTH = 1024;

    /** Blocks of void before each End stretch, where the world disintegrates. */
    private static final int VOID_WIDTH = 256;

    /**
     * Volatile, so a read on any thread sees the latest write; nothing in this class writes it, so
     * it stays true.
     */
    private static volatile boolean spheresEnabled = true;

    /** The width of each band but the Nether band. */
    public static int getBandWidth() {
        return BAND_WIDTH;
    }

    /** The Nether band's width. */
    public static int getNetherBandWidth() {
        return NETHER_BAND_WIDTH;
    }

    /** The void's width before each End stretch. */
    public static int getVoidWidth() {
        return VOID_WIDTH;
    }

    /** Whether the Spheres kind is on: its spheres pull. On by default. */
    public static boolean isSpheresEnabled() {
        return spheresEnabled;
    }

    /** The largest sphere radius. */
    public static int getSpheresMaxRadius() {
        // The sphere values are returned as literals. A radius of up to 40 around centres between
        // y 64 and y 128 means a sphere can reach from y 24 (64 - 40) up to y 168 (128 + 40).
        return 40;
    }

    /** The lowest y of a sphere's centre. */
    public static int getSpheresCenterMinY() {
        return 64;
    }

    /** The highest y of a sphere's centre. */
    public static int getSpheresCenterMaxY() {
        return 128;
    }
}
