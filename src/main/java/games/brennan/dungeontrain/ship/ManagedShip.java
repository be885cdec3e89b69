package games.brennan.dungeontrain.ship;

import org.joml.Vector3d;
import org.joml.primitives.AABBdc;

/** A ship the mod manages (a train carriage): its world bounds and the mapping between world and ship space. */
public interface ManagedShip {

    /** The ship's bounds in world space; empty or inverted when it holds no blocks. */
    AABBdc worldAABB();

    /** Moves {@code world} into ship space, in place, and returns it. */
    Vector3d worldToShip(Vector3d world);

    /** Moves {@code ship} into world space, in place, and returns it. */
    Vector3d shipToWorld(Vector3d ship);
}
