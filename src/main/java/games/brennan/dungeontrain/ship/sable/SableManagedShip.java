/*
 * Adapts a Sable server sub-level to ManagedShip by forwarding the bounds and both space mappings
 * to it.
 */
package games.brennan.dungeontrain.ship.sable;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import games.brennan.dungeontrain.ship.ManagedShip;

import org.joml.Vector3d;
import org.joml.primitives.AABBdc;

/**
 * A carriage built on a Sable sub-level: its plot holds the blocks and its pose places them.
 *
 * @param subLevel the sub-level backing the ship
 */
public record SableManagedShip(ServerSubLevel subLevel) implements ManagedShip {

    @Override
    public AABBdc worldAABB() {
        return subLevel.boundingBox();
    }

    @Override
    public Vector3d worldToShip(Vector3d world) {
        // Both directions read the logical pose at call time, so a moving carriage always maps
        // with its current placement. While the pose is unchanged, the two calls invert each
        // other.
        return subLevel.logicalPose().transformPositionInverse(world);
    }

    @Override
    public Vector3d shipToWorld(Vector3d ship) {
        return subLevel.logicalPose().transformPosition(ship);
    }
}
