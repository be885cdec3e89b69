/*
 * Sorts positions into inside or outside the Overworld band kept for portal twins, so other
 * systems can switch off their effects there. The level overload adds the dimension check, and the
 * coordinate overload assumes the Overworld.
 */
package games.brennan.dungeontrain.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * The portal twin space: the Overworld region, far behind the line, where each dimensional
 * carriage keeps the twin its portal leads into. Wind, frost and sphere gravity stop there.
 */
public final class PortalTwinSpace {

    /** Columns at or below this x belong to the twin space; the line never runs this far back. */
    static final int MAX_X = -20_000_000;

    /** The twin space's floor, inclusive. */
    static final double MIN_Y = 0;

    /** The twin space's ceiling, exclusive. */
    static final double MAX_Y = 256;

    private PortalTwinSpace() {}

    /** Whether column {@code blockX} at height {@code y} of this level lies in the twin space. */
    public static boolean isInside(ServerLevel level, int blockX, double y) {
        // Any other dimension is outside, whatever the coordinates.
        return Level.OVERWORLD.equals(level.dimension()) && isInside(blockX, y);
    }

    /** Whether column {@code blockX} at height {@code y} of the Overworld lies in the twin space. */
    public static boolean isInside(int blockX, double y) {
        // For example x -20,000,000 at y 0 is inside, and so is y 255.9, while x -19,999,999 or y
        // 256 is outside.
        return blockX <= MAX_X && y >= MIN_Y && y < MAX_Y;
    }
}
