// Stand-in for Minecraft's MobEffects holders.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    /**
     * Direct holders, not registry references as in Minecraft.
     */
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = Holder.direct(new MobEffect("minecraft:resistance"));
    public static final Holder<MobEffect> REGENERATION = Holder.direct(new MobEffect("minecraft:regeneration"));

    private MobEffects() {
    }
}
