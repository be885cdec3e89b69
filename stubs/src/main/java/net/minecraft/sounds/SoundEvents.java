// Stand-in for Minecraft's SoundEvents (the ones the mod plays).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent WET_SPONGE_DRIES = new SoundEvent(ResourceLocation.withDefaultNamespace("block.wet_sponge.dries"));

    private SoundEvents() {
    }
}
