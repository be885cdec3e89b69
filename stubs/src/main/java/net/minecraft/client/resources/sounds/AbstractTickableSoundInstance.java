// Stand-in for Minecraft's AbstractTickableSoundInstance (AbstractSoundInstance's fields folded in): a sound
// the sound manager ticks while it plays.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance implements SoundInstance {
    protected final ResourceLocation location;
    protected float volume = 1.0F;
    protected boolean looping;
    /** Placed relative to the listener rather than in the world. */
    protected boolean relative;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        // The source and random are dropped, where Minecraft's sound keeps them.
        this.location = sound.location();
    }

    /** Called by the sound manager on each unpaused client tick while the sound plays. */
    public abstract void tick();

    @Override
    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public float getVolume() {
        return volume;
    }
}
