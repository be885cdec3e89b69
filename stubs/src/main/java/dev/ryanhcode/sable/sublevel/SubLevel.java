// Stand-in for Sable's SubLevel: a plot of blocks placed in the world by a pose, moving at a velocity.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import org.joml.Vector3d;
import org.joml.primitives.AABBd;

public class SubLevel {
    private final LevelPlot plot;
    private final SubLevelPose pose;
    private final Vector3d velocity = new Vector3d();

    public SubLevel(LevelPlot plot, SubLevelPose pose) {
        this.plot = plot;
        this.pose = pose;
    }

    public LevelPlot getPlot() {
        return plot;
    }

    public SubLevelPose logicalPose() {
        return pose;
    }

    /** The velocity the pose moves at, blocks per tick; set in place. */
    public Vector3d velocity() {
        return velocity;
    }

    /** The world bounds: the plot's filled cells put through the pose; inverted when the plot is empty. */
    public AABBd boundingBox() {
        AABBd cells = plot.blockBounds();
        AABBd world = new AABBd();
        if (!cells.isValid()) {
            return world;
        }
        for (int i = 0; i < 8; i++) {
            Vector3d corner = new Vector3d((i & 1) == 0 ? cells.minX : cells.maxX,
                (i & 2) == 0 ? cells.minY : cells.maxY, (i & 4) == 0 ? cells.minZ : cells.maxZ);
            world.union(pose.transformPosition(corner));
        }
        return world;
    }
}
