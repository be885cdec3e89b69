// Stand-in for Minecraft's PrimedTnt: counts its fuse down each tick, then explodes (radius 4) on the server.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    /**
     * The owner is ignored; Minecraft's keeps it and gives a random hop.
     */
    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        super(EntityType.TNT, level);
        setPos(x, y, z);
    }

    @Override
    public void tick() {
        super.tick();
        if (--fuse <= 0) {
            discard();
            if (!level().isClientSide()) {
                level().explode(this, getX(), getY() + 0.0625, getZ(), 4.0f, Level.ExplosionInteraction.TNT);
            }
        }
    }
}
