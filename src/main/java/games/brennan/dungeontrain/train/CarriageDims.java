package games.brennan.dungeontrain.train;

/**
 * The size of the world's carriages, in blocks: along the line (x), across it (z) and up.
 */
public record CarriageDims(int length, int width, int height) {
    /** The size a world starts with. */
    public static final CarriageDims DEFAULT = new CarriageDims(9, 5, 5);
}
