// Stand-in for the Exposure mod's EntitiesInFrame: how far a subject is from the camera, and a square view
// frustum test.
package io.github.mortuusars.exposure.world.camera.frame;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class EntitiesInFrame {
    private EntitiesInFrame() {
    }

    /** Distance from the camera to the middle of the entity's box. */
    public static double calculateVisibleDistance(Vec3 cameraPos, Entity entity) {
        return cameraPos.distanceTo(entity.getBoundingBox().getCenter());
    }

    /** A square pyramid of view from the camera along its direction, the field of view wide and high. */
    public record FrustumCheck(Vec3 pos, Vec3 forward, Vec3 right, Vec3 up, double tanHalfFov) {
        public static FrustumCheck createFromCamera(Vec3 pos, Vec3 dir, float fovRadians) {
            Vec3 f = dir.normalize();
            Vec3 worldUp = Math.abs(f.y) > 0.999 ? new Vec3(0, 0, 1) : new Vec3(0, 1, 0);
            Vec3 right = cross(f, worldUp).normalize();
            return new FrustumCheck(pos, f, right, cross(right, f), Math.tan(fovRadians / 2.0));
        }

        public boolean contains(Vec3 point) {
            Vec3 v = point.subtract(pos);
            double depth = dot(v, forward);
            return depth > 0 && Math.abs(dot(v, right)) <= depth * tanHalfFov
                && Math.abs(dot(v, up)) <= depth * tanHalfFov;
        }

        private static double dot(Vec3 a, Vec3 b) {
            return a.x * b.x + a.y * b.y + a.z * b.z;
        }

        private static Vec3 cross(Vec3 a, Vec3 b) {
            return new Vec3(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
        }
    }
}
