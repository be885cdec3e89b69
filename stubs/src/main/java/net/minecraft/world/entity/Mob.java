// Stand-in for Minecraft's Mob (concrete here: any mob type is built on it).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private boolean baby;
    private boolean persistenceRequired;
    private float yHeadRot;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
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
