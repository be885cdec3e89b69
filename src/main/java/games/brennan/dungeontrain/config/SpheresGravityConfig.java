/*
 * The three adjustable values are volatile fields, so a setter called on one thread is seen by
 * readers on another. Reach and hold are fixed literals. The setters store values as given, with
 * no range check.
 */
package games.brennan.dungeontrain.config;

/**
 * Sphere gravity settings, read alike by the server's entity rail and the client's player pull.
 * Plain static settings with their defaults; a setter changes one for the session.
 */
public final class SpheresGravityConfig {

    private static volatile boolean enabled = true;
    private static volatile double strength = 0.08;
    /**
     * With the default strength of 0.08, a factor of 0.5 gives an exposed rider 0.04 blocks per
     * tick squared at a sphere's surface.
     */
    private static volatile double riderFactor = 0.5;

    private SpheresGravityConfig() {}

    /** Whether sphere gravity is on. On by default. */
    public static boolean enabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** Pull strength in blocks per tick squared at a sphere's surface; {@code <= 0} means no pull. */
    public static double strength() {
        return strength;
    }

    public static void setStrength(double value) {
        // Any value is accepted; 0 or a negative value turns the pull off without touching
        // enabled.
        strength = value;
    }

    /** The share of the pull an exposed rider on a train receives. */
    public static double riderFactor() {
        return riderFactor;
    }

    /** How far beyond its surface a sphere pulls, in radii of that sphere. */
    public static double reachRadii() {
        // With 0.3 radii, a sphere of the largest radius, 40, pulls out to 12 blocks beyond its
        // surface.
        return 0.3;
    }

    /** Within this many blocks of a sphere's surface, a held entity's outward motion is cancelled. */
    public static double hold() {
        return 1.0;
    }
}
