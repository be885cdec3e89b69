/*
 * Keeps the driven strength and an engaged flag in volatile fields. set and calm both engage the
 * effect, calm at zero strength, while release disengages it.
 */
package games.brennan.dungeontrain.client.wind;

/** Drives the directional "windy" effect with the wind and the velocity of the carriage ridden. */
public final class WindyDrive {

    private static volatile boolean engaged;
    private static volatile double strength;

    private WindyDrive() {}

    /** Drives the effect; it blows at {@code headingRad} and drifts with the carriage. */
    public static void set(double strength, double gust01, double headingRad, double carriageVx, double carriageVz) {
        WindyDrive.strength = strength;
        engaged = true;
    }

    /** Keeps the effect but stills it. */
    public static void calm() {
        set(0, 0, 0, 0, 0);
    }

    /** Lets the effect go. */
    public static void release() {
        // Release also zeroes the strength, so strength() reads 0 both when calm and when
        // released; only engaged() tells the two apart.
        strength = 0;
        engaged = false;
    }

    /** The strength the effect is driven at. */
    public static double strength() {
        return strength;
    }

    static boolean engaged() {
        return engaged;
    }
}
