/*
 * Holds the current visual wind sample in one volatile field: set writes it each wind tick,
 * release and reset clear it, and package code reads it through driving.
 */
package games.brennan.dungeontrain.client.wind;

import games.brennan.dungeontrain.wind.WindSample;

/** The ambient wind effect: fed the visual sample each wind tick, released where there is no wind. */
public final class AmbientWind {

    /** The sample driving the effect; null while released. */
    private static volatile WindSample driving;

    private AmbientWind() {}

    /** Drives the effect with {@code visual}; under a shader pack the pack draws it. */
    public static void set(WindSample visual, boolean shaderPackActive) {
        driving = visual;
    }

    /** Stops the effect. */
    public static void release() {
        driving = null;
    }

    /** Stops the effect on logout. */
    public static void reset() {
        release();
    }

    /**
     * Null before the first set and after any release or reset.
     */
    static WindSample driving() {
        return driving;
    }
}
