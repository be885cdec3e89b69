/*
 * Tests a box against the world bounds of every carriage the level currently has.
 */
package games.brennan.dungeontrain.train;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;

import org.joml.primitives.AABBdc;

/** The room the carriages take up in a level. */
public final class CarriageSpace {

    private CarriageSpace() {}

    /** Whether {@code box} overlaps the world bounds of any carriage in the level. */
    public static boolean overlapsAnyCarriage(ServerLevel level, AABB box) {
        for (Trains.Carriage carriage : Trains.allCarriages(level)) {
            AABBdc c = carriage.ship().worldAABB();
            // The comparisons are strict on all three axes, so boxes that only touch do not
            // overlap: box maxX 10 against carriage minX 10 gives false. Each call rebuilds the
            // carriage list.
            if (box.minX < c.maxX() && box.maxX > c.minX() && box.minY < c.maxY() && box.maxY > c.minY()
                    && box.minZ < c.maxZ() && box.maxZ > c.minZ()) {
                return true;
            }
        }
        return false;
    }
}
