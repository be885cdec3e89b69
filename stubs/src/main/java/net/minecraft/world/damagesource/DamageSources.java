// Stand-in for Minecraft's DamageSources: the common damage kinds.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    /**
     * One shared instance; in Minecraft each level builds its own from its registries.
     */
    public static final DamageSources INSTANCE = new DamageSources();

    public DamageSource generic() {
        return new DamageSource("generic", null);
    }

    public DamageSource freeze() {
        return new DamageSource("freeze", null);
    }

    public DamageSource playerAttack(net.minecraft.world.entity.player.Player attacker) {
        return new DamageSource("player", attacker);
    }
}
