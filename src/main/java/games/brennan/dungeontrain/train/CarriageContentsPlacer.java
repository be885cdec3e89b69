/*
 * Builds the per-carriage tag that marks placed contents.
 */
package games.brennan.dungeontrain.train;

/** Places a carriage's contents; the mobs it places carry their carriage's contents tag. */
public final class CarriageContentsPlacer {

    private CarriageContentsPlacer() {}

    /** The entity tag marking the contents of carriage {@code carriageIndex}. */
    public static String contentsTagFor(int carriageIndex) {
        // Index 3 gives dungeontrain_contents_pidx_3, and a negative index keeps its minus sign in
        // the tag.
        return "dungeontrain_contents_pidx_" + carriageIndex;
    }
}
