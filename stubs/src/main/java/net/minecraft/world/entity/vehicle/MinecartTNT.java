// Stand-in for Minecraft's MinecartTNT: once primed, counts its fuse down each tick, then explodes on the server.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class MinecartTNT extends Entity {
    private int fuse = -1;

    public MinecartTNT(Level level, double x, double y, double z) {
        super(EntityType.TNT_MINECART, level);
        setPos(x, y, z);
    }

    public void primeFuse() {
        fuse = 80;
    }

    @Override
    public void tick() {
        super.tick();
        if (fuse > 0 && --fuse == 0) {
            discard();
            if (!level().isClientSide()) {
                // The radius is fixed at 4 here; Minecraft adds a part that grows with the cart's
                // speed.
                level().explode(this, getX(), getY(), getZ(), 4.0f, Level.ExplosionInteraction.TNT);
            }
        }
    }
}
