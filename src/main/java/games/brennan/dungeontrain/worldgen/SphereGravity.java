/*
 * Sums a pull vector over the spheres for one point. Each sphere whose surface is within
 * reachRadii of its radii adds a unit vector toward its centre, scaled by strength and a linear
 * falloff. When the entity is held near a surface, its velocity away from that sphere is added to
 * that sphere's pull. Pull is the immutable result, and ZERO is returned whenever nothing pulls.
 */
package games.brennan.dungeontrain.worldgen;

import java.util.List;

/**
 * The gravity of the Spheres band's spheres: each sphere pulls toward its centre, in full at and
 * inside its surface and fading linearly to nothing at its reach beyond the surface.
 */
public final class SphereGravity {

    private SphereGravity() {}

    /** A velocity change per tick toward the spheres. */
    public record Pull(double x, double y, double z) {
        /** No pull at all. */
        public static final Pull ZERO = new Pull(0.0, 0.0, 0.0);

        public boolean isZero() {
            return x == 0.0 && y == 0.0 && z == 0.0;
        }

        /** This pull multiplied by {@code factor}. */
        public Pull scale(double factor) {
            return new Pull(x * factor, y * factor, z * factor);
        }
    }

    /**
     * The summed pull of {@code spheres} at a point moving with velocity (vx, vy, vz).
     *
     * @param held       the entity is held: within {@code hold} blocks of a surface, its motion away
     *                   from that sphere is cancelled as well
     * @param strength   the pull at a surface; {@code <= 0} pulls nothing
     * @param reachRadii how far beyond its surface a sphere pulls, in its own radii
     */
    public static Pull pull(List<SphereField.Sphere> spheres, double x, double y, double z,
                            double vx, double vy, double vz, boolean held,
                            double strength, double reachRadii, double hold) {
        // A non-positive strength skips the loop entirely, so even a held entity gets no pull.
        if (strength <= 0.0) return Pull.ZERO;
        double px = 0.0, py = 0.0, pz = 0.0;
        for (SphereField.Sphere s : spheres) {
            double dx = s.x() - x, dy = s.y() - y, dz = s.z() - z;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            double beyond = dist - s.radius();
            // Reach is in blocks: a radius of 10 with reachRadii 2 pulls up to 20 blocks beyond
            // the surface.
            double reach = s.radius() * reachRadii;
            // At the very centre there is no direction to pull in.
            if (dist < 1e-9 || beyond > reach) continue;
            double nx = dx / dist, ny = dy / dist, nz = dz / dist;
            // The pull is full at or inside the surface and then falls off linearly. With a reach
            // of 20, a point 5 blocks out gets 0.75 of the strength and a point 20 blocks out gets
            // 0.
            double a = strength * (beyond <= 0.0 ? 1.0 : 1.0 - beyond / reach);
            if (held && beyond <= hold) {
                // away is the velocity component pointing out from the centre; adding it to the
                // pull cancels that outward motion for this tick.
                double away = -(vx * nx + vy * ny + vz * nz);
                if (away > 0.0) a += away;
            }
            px += nx * a;
            py += ny * a;
            pz += nz * a;
        }
        // Sums that are exactly zero, such as when no sphere is in reach, return the shared ZERO
        // instance.
        return px == 0.0 && py == 0.0 && pz == 0.0 ? Pull.ZERO : new Pull(px, py, pz);
    }
}
