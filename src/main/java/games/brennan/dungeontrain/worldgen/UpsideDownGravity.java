/*
 * Stores a band check supplied by the client for entities in a client level. setClientBand
 * replaces the check, and because the field is volatile, other threads see the new check once it
 * is set.
 */
package games.brennan.dungeontrain.worldgen;

import java.util.function.IntPredicate;

/** Gravity inside the Upside Down band. Holds the client's band check for entities in a client level. */
public final class UpsideDownGravity {

    /** The client's "is this column in the band" check; null until the client installs it. */
    private static volatile IntPredicate clientBand;

    private UpsideDownGravity() {}

    /** Installs the client's band check (at client setup). */
    public static void setClientBand(IntPredicate bandCheck) {
        clientBand = bandCheck;
    }
}
