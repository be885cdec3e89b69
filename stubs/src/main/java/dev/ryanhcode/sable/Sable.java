// Stand-in for Sable's entry point: its helper answers which sub-level tracks an entity.
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.SubLevelContainer;

import net.minecraft.world.entity.Entity;

import org.joml.primitives.AABBd;

public final class Sable {
    public static final Helper HELPER = new Helper();

    private Sable() {
    }

    public static final class Helper {
        /** The sub-level whose world bounds (and the block above them) hold the entity, or null. */
        public SubLevel getTrackingSubLevel(Entity entity) {
            for (SubLevel sub : SubLevelContainer.getContainer(entity.level()).getAllSubLevels()) {
                AABBd bb = sub.boundingBox();
                if (entity.getX() >= bb.minX && entity.getX() <= bb.maxX && entity.getZ() >= bb.minZ
                        && entity.getZ() <= bb.maxZ && entity.getY() >= bb.minY && entity.getY() <= bb.maxY + 1) {
                    return sub;
                }
            }
            return null;
        }
    }
}
