/*
 * Locates the Spheres band along x and gathers the gravity spheres near a point. spheresNear takes
 * the cycle from MixBand for the point's column. It then gives SphereField.near a cell lookup that
 * computes each cell's sphere on demand with sphereAt, so nothing is cached between calls.
 */
package games.brennan.dungeontrain.worldgen;

import java.util.List;

import net.minecraft.server.level.ServerLevel;

/**
 * The Spheres band: one band width of each cycle (see {@link CycleLayout}), its sky set with the
 * gravity spheres of the {@link SphereField}.
 */
public final class SpheresBand {

    private SpheresBand() {}

    /** Whether column {@code worldX} lies in the Spheres band (every level shares the cycle). */
    public static boolean isInBand(ServerLevel overworld, int worldX) {
        return CycleLayout.inBand(WorldGenCycle.fromConfig(), CycleLayout.SPHERES, worldX);
    }

    /** Whether {@code x} lies within {@code half} blocks of the Spheres band. */
    public static boolean nearBand(WorldGenCycle cycle, double x, double half) {
        // x is floored first so a fractional position uses its block column. For example, a column
        // three past the band's last column is near when half is 3.
        return CycleLayout.distance(cycle, CycleLayout.SPHERES, (long) Math.floor(x)) <= half;
    }

    /** Every sphere whose surface lies within {@code reach} of the point. */
    public static List<SphereField.Sphere> spheresNear(ServerLevel level, double x, double y, double z, double reach) {
        WorldGenCycle cycle = MixBand.cycleAtBlock(level, (int) Math.floor(x), (int) Math.floor(z));
        return SphereField.near((cellX, cellZ) -> SphereField.sphereAt(cycle, cellX, cellZ), x, y, z, reach);
    }
}
