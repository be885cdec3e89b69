/*
 * sphereAt derives a cell's sphere from a random stream seeded per cell. It draws the centre's x
 * first and returns null at once when x falls outside the Spheres band; otherwise it draws z, y
 * and the radius. near scans every cell that could hold a sphere within reach of a point and keeps
 * those whose surface is close enough. Cells supplies the per-cell lookup, so near can be backed
 * by sphereAt or by any other source.
 */
package games.brennan.dungeontrain.worldgen;

import games.brennan.dungeontrain.config.DungeonTrainCommonConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.SplittableRandom;

/**
 * The gravity spheres of the Spheres band. The sky is cut into square cells; a cell whose sphere
 * centre falls in the band holds one sphere, wholly inside the cell. Each sphere is a pure function
 * of its cell and the common config, so the server and the client compute the same field.
 */
public final class SphereField {

    /** The smallest sphere radius. */
    static final int MIN_RADIUS = 8;

    /** Blocks of play for a centre within its cell, which keep neighbouring spheres apart. */
    static final int CELL_PLAY = 16;

    private SphereField() {}

    /** One gravity sphere: its centre and radius. */
    public record Sphere(double x, double y, double z, double radius) {}

    /** Reads the sphere of a cell, or null when the cell has none. */
    @FunctionalInterface
    public interface Cells {
        Sphere at(int cellX, int cellZ);
    }

    /** The side of a cell: a largest sphere and the play on either side. */
    static int cellSize() {
        // For example, a largest radius of 24 gives cells of 64 blocks. A centre then lies 24 to
        // 40 blocks into its cell, so even a sphere of radius 24 stays inside the cell.
        return 2 * DungeonTrainCommonConfig.getSpheresMaxRadius() + CELL_PLAY;
    }

    /** The sphere of cell ({@code cellX}, {@code cellZ}), or null when its centre is outside the band. */
    public static Sphere sphereAt(WorldGenCycle cycle, int cellX, int cellZ) {
        int size = cellSize();
        int maxR = DungeonTrainCommonConfig.getSpheresMaxRadius();
        // The seed mixes both cell coordinates with fixed multipliers, so each cell gets its own
        // reproducible stream. The draws must stay in the order x, z, y, radius, or every sphere
        // moves.
        SplittableRandom r = new SplittableRandom(cellX * 0x9E3779B97F4A7C15L ^ cellZ * 0xC2B2AE3D27D4EB4FL);
        double x = (long) cellX * size + maxR + r.nextDouble() * CELL_PLAY;
        // The band test uses only the centre's column, so a sphere centred near the band's edge
        // can extend outside the band.
        if (!CycleLayout.inBand(cycle, CycleLayout.SPHERES, (long) Math.floor(x))) return null;
        double z = (long) cellZ * size + maxR + r.nextDouble() * CELL_PLAY;
        int minY = DungeonTrainCommonConfig.getSpheresCenterMinY();
        double y = minY + r.nextDouble() * (DungeonTrainCommonConfig.getSpheresCenterMaxY() - minY);
        // The radius is drawn uniformly from [MIN_RADIUS, maxR).
        return new Sphere(x, y, z, MIN_RADIUS + r.nextDouble() * (maxR - MIN_RADIUS));
    }

    /** Every sphere of {@code cells} whose surface lies within {@code reach} of the point. */
    public static List<Sphere> near(Cells cells, double x, double y, double z, double reach) {
        int size = cellSize();
        // Widening reach by the largest radius covers every centre whose surface could lie within
        // reach.
        double span = reach + DungeonTrainCommonConfig.getSpheresMaxRadius();
        List<Sphere> out = new ArrayList<>();
        // floorDiv puts negative coordinates in the right cell; for example, x -1 with a cell size
        // of 64 is in cell -1.
        for (int cx = Math.floorDiv((int) Math.floor(x - span), size); cx <= Math.floorDiv((int) Math.floor(x + span), size); cx++) {
            for (int cz = Math.floorDiv((int) Math.floor(z - span), size); cz <= Math.floorDiv((int) Math.floor(z + span), size); cz++) {
                Sphere s = cells.at(cx, cz);
                // The distance to the centre minus the radius is the gap to the surface. It is
                // negative inside a sphere, and such spheres are still kept.
                if (s != null && Math.sqrt(sq(s.x() - x) + sq(s.y() - y) + sq(s.z() - z)) - s.radius() <= reach) out.add(s);
            }
        }
        return out;
    }

    private static double sq(double v) {
        return v * v;
    }
}
