// Stand-in for the Exposure mod's CameraItem: a camera with a fixed lens that sees from its holder's eyes
// along the holder's look.
package io.github.mortuusars.exposure.world.item.camera;

import io.github.mortuusars.exposure.util.PointOfView;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CameraItem extends Item {
    /** The viewfinder's field of view, in degrees. */
    private static final double FOV = 70.0;

    public CameraItem(Properties properties) {
        super(properties);
    }

    public PointOfView getPointOfView(Entity holder, ItemStack stack) {
        double yaw = Math.toRadians(holder.getYRot());
        double pitch = Math.toRadians(holder.getXRot());
        return new PointOfView(holder.getEyePosition(),
            new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch)));
    }

    public double getViewfinderFov(Level level, ItemStack stack) {
        return FOV;
    }
}
