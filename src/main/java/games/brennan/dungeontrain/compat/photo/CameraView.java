package games.brennan.dungeontrain.compat.photo;

import io.github.mortuusars.exposure.neoforge.api.event.FrameAddedEvent;
import io.github.mortuusars.exposure.util.Fov;
import io.github.mortuusars.exposure.util.PointOfView;
import io.github.mortuusars.exposure.world.camera.frame.EntitiesInFrame;
import io.github.mortuusars.exposure.world.item.camera.CameraItem;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The camera's view at the moment of the shot, shared by the photo checks.
 *
 * <p>Origin and direction come from Exposure's {@code PointOfView}; the
 * field of view from {@code CameraItem#getViewfinderFov}, trimmed a few
 * percent.
 */
record CameraView(Vec3 pos, EntitiesInFrame.FrustumCheck frustum,
        double focalLength) {

    /** Narrows the viewfinder FOV slightly for the frustum. */
    private static final double FOV_SCALE = 0.95;

    /** Mob-search radius around the photographer (AABB half-edge). */
    static final double SEARCH_RADIUS = 128.0;

    static Optional<CameraView> of(ServerPlayer player, FrameAddedEvent event) {
        // Empty tells callers to skip their checks for this frame.
        if (!(event.getCamera().getItem() instanceof CameraItem cameraItem)) {
            return Optional.empty(); // not taken with a camera item
        }
        ItemStack stack = event.getCamera();
        PointOfView pov = cameraItem.getPointOfView(event.getCameraHolder(), stack);
        // The FOV is in degrees here and is converted with toRadians below. Example: 70° × 0.95 =
        // 66.5°.
        double fov = cameraItem.getViewfinderFov(player.level(), stack) * FOV_SCALE;
        // The frustum and the focal length both come from the same trimmed FOV, so the angle check
        // and the distance check agree.
        return Optional.of(new CameraView(pov.pos(),
                EntitiesInFrame.FrustumCheck.createFromCamera(pov.pos(),
                        pov.dir(), (float) Math.toRadians(fov)),
                Fov.fovToFocalLength(fov)));
    }

    /** Further away than the focal length allows. */
    boolean tooFar(LivingEntity e) {
        // Anything farther than the focal length counts as too far, even if it is inside the
        // frustum.
        return EntitiesInFrame.calculateVisibleDistance(pos, e) > focalLength;
    }

    /** Eye position inside the frustum. */
    boolean eyesInFrame(LivingEntity e) {
        return frustum.contains(e.getEyePosition());
    }

    /** The bounding box's centre or any of its corners inside the frustum,
     * so partially framed mobs count. */
    boolean bodyInFrame(LivingEntity e) {
        // A large box that crosses the frustum while its centre and all eight corners lie outside
        // is not counted.
        AABB box = e.getBoundingBox();
        if (frustum.contains(box.getCenter())) {
            return true; // cheap hit before 8 corner checks
        }
        // 2 × 2 × 2 = 8 corners.
        for (double x : new double[] {box.minX, box.maxX}) {
            for (double y : new double[] {box.minY, box.maxY}) {
                for (double z : new double[] {box.minZ, box.maxZ}) {
                    if (frustum.contains(new Vec3(x, y, z))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
