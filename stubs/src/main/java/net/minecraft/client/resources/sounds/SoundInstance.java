// Stand-in for Minecraft's SoundInstance: a sound the client's sound manager plays.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    /** The sound event's id. */
    ResourceLocation getLocation();

    boolean isLooping();

    float getVolume();
}
