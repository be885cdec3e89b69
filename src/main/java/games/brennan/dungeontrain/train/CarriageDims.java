package games.brennan.dungeontrain.train;

/**
 * The size of one carriage in blocks: {@code length} along the track, then {@code width} and
 * {@code height}.
 */
public record CarriageDims(int length, int width, int height) {

    /** The size a new world's train is built to. */
    public static final CarriageDims DEFAULT = new CarriageDims(9, 7, 7);
}
