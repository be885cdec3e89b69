/*
 * An immutable wind reading at one place and tick. scaled multiplies only the strength and keeps
 * the gust and heading. dirX and dirZ turn the heading into a unit vector on the x-z plane.
 */
package games.brennan.dungeontrain.wind;

/**
 * The wind at one place and tick.
 *
 * @param strength   the push, in blocks per tick per tick; 0 or less is calm
 * @param gust01     how far into a gust, 0 (none) to 1 (its peak)
 * @param headingRad the direction the wind blows toward, in radians from +x toward +z
 */
public record WindSample(double strength, double gust01, double headingRad) {

    /** No wind. */
    public static final WindSample CALM = new WindSample(0, 0, 0);

    /** This sample with its strength scaled by {@code factor}. */
    public WindSample scaled(double factor) {
        return new WindSample(strength * factor, gust01, headingRad);
    }

    /** The downwind unit direction's x. */
    public double dirX() {
        // Heading 0 points along +x and heading π/2 points along +z.
        return Math.cos(headingRad);
    }

    /** The downwind unit direction's z. */
    public double dirZ() {
        return Math.sin(headingRad);
    }

    public boolean isCalm() {
        // The test is written as not-greater-than-zero, so a NaN strength also reads as calm.
        return !(strength > 0);
    }
}
