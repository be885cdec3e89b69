// Stand-in for Minecraft's Creeper: once ignited it swells for 30 ticks, then explodes (radius 3) on the server.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private int swell = -1;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    public void ignite() {
        swell = 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (swell >= 0 && ++swell >= 30) {
            discard();
            if (!level().isClientSide()) {
                // No charged doubling; Minecraft's powered creeper explodes at radius 6.
                level().explode(this, getX(), getY(), getZ(), 3.0f, Level.ExplosionInteraction.MOB);
            }
        }
    }
}
