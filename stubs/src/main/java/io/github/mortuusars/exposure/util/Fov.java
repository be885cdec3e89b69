// Stand-in for the Exposure mod's Fov: a field of view as the focal length of a lens on a 36 mm frame.
package io.github.mortuusars.exposure.util;

public final class Fov {
    private Fov() {
    }

    public static double fovToFocalLength(double fovDegrees) {
        return 18.0 / Math.tan(Math.toRadians(fovDegrees) / 2.0);
    }
}
