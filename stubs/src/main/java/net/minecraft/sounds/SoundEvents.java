// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent ENDERMAN_TELEPORT = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.enderman.teleport"));

    public static final SoundEvent WET_SPONGE_DRIES = new SoundEvent(ResourceLocation.withDefaultNamespace("block.wet_sponge.dries"));

    private SoundEvents() {
    }
}
