package games.brennan.dungeontrain.worldgen;

/**
 * The layout of the band cycle, as far as biome sampling needs it.
 */
public final class CycleLayout {

    private CycleLayout() {}

    /** Which biomes a sample is drawn from. */
    public enum Style {
        /** The otherside (Deeper Dark) biomes of the Nether band. */
        OTHERSIDE
    }
}
