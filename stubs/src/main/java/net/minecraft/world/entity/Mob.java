// Stand-in for Minecraft's Mob (concrete here: any mob type is built on it); a dead one leaves its level 20 ticks
// after death.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private boolean baby;
    private boolean persistenceRequired;
    private float yHeadRot;
    private int deathTime;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        // Minecraft runs this death countdown in LivingEntity for every living entity, not only
        // mobs.
        if (isDeadOrDying() && ++deathTime >= 20 && !level().isClientSide()) {
            discard();
        }
    }

    public boolean isBaby() {
        return baby;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    public void setPersistenceRequired() {
        this.persistenceRequired = true;
    }

    public void setYHeadRot(float rot) {
        this.yHeadRot = rot;
    }

    private final net.minecraft.world.entity.ai.navigation.PathNavigation navigation = new net.minecraft.world.entity.ai.navigation.PathNavigation();

    public net.minecraft.world.entity.ai.navigation.PathNavigation getNavigation() {
        return navigation;
    }
}
