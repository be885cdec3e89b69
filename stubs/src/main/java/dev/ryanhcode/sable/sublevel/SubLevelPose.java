// Stand-in for Sable's sub-level pose: where the plot's rotation point sits in the world, and its rotation.
package dev.ryanhcode.sable.sublevel;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public class SubLevelPose {
    private final Vector3d position;
    private final Quaterniond orientation;
    private final Vector3d rotationPoint;

    /** A pose placing plot point {@code rotationPoint} at world {@code position}, rotated by {@code orientation}. */
    public SubLevelPose(Vector3d position, Quaterniond orientation, Vector3d rotationPoint) {
        this.position = position;
        this.orientation = orientation;
        this.rotationPoint = rotationPoint;
    }

    /** The world position; moving it (in place) moves the sub-level. */
    public Vector3d position() {
        return position;
    }

    public Quaterniond orientation() {
        return orientation;
    }

    /** Plot space to world space, in place. */
    public Vector3d transformPosition(Vector3d v) {
        return orientation.transform(v.sub(rotationPoint)).add(position);
    }

    /** World space to plot space, in place. */
    public Vector3d transformPositionInverse(Vector3d v) {
        return orientation.transformInverse(v.sub(position)).add(rotationPoint);
    }
}
