/*
 * Converts each wind update into one volume value and keeps at most one looping ambient sound in
 * step with it. update and silence set the static volume and then call follow, which starts or
 * stops the loop. The loop reads the static volume on every tick, so a new volume reaches a
 * playing loop without restarting it.
 */
package games.brennan.dungeontrain.client.wind;

import games.brennan.dungeontrain.registry.ModSounds;
import games.brennan.dungeontrain.wind.TrainExposure;
import games.brennan.dungeontrain.wind.WindSample;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * The wind's sound: louder with strength, halved in a lee and quartered under cover or terrain.
 * Played as a loop of {@link ModSounds#WIND} that starts when the volume rises above zero and
 * stops when it falls back to zero.
 */
public final class WindSound {

    /** Volume per unit of wind strength, up to 1. */
    static final double VOLUME_PER_STRENGTH = 20.0;

    private static volatile double volume;

    /** The loop playing the wind, or null while the wind is silent. */
    private static Loop loop;

    private WindSound() {}

    /** Sets the sound from the lead sample and the player's shelter. */
    public static void update(LocalPlayer player, WindSample ahead, TrainExposure.Result exposure, boolean underTerrain) {
        // Being under terrain takes precedence over every exposure, at a quarter share. The switch
        // names every exposure value, so an added value will not compile until it is handled here.
        double share = underTerrain ? 0.25 : switch (exposure) {
            case UNDER_COVER, IN_TUNNEL -> 0.25;
            case IN_LEE -> 0.5;
            case EXPOSED, NOT_ON_TRAIN -> 1.0;
        };
        // Example: strength 0.03 gives 0.6, halved to 0.3 in a lee. Strength 0.06 gives 1.2,
        // capped to 1.0 before the share, so 0.25 under cover.
        volume = Math.min(1.0, ahead.strength() * VOLUME_PER_STRENGTH) * share;
        follow();
    }

    /** Mutes the sound. */
    public static void silence() {
        volume = 0;
        follow();
    }

    static double volume() {
        return volume;
    }

    /** Starts the loop when the volume is above zero and none plays; stops it at zero. */
    private static void follow() {
        SoundManager sounds = Minecraft.getInstance().getSoundManager();
        // A loop the sound manager no longer reports as active is replaced by a new one, so a loop
        // stopped elsewhere restarts while the volume stays above zero.
        if (volume > 0 && (loop == null || !sounds.isActive(loop))) {
            loop = new Loop();
            sounds.play(loop);
        } else if (volume <= 0 && loop != null) {
            // Dropping the reference after stopping means the next positive volume starts a fresh
            // loop.
            sounds.stop(loop);
            loop = null;
        }
    }

    /** The wind's loop, heard at the listener; each tick its volume takes the computed one. */
    private static final class Loop extends AbstractTickableSoundInstance {

        Loop() {
            super(ModSounds.WIND.get(), SoundSource.AMBIENT, RandomSource.create());
            looping = true;
            // No place in the world: the wind is all around the player.
            relative = true;
            // Running tick once here gives the loop its volume before it is first played.
            tick();
        }

        @Override
        public void tick() {
            // Here the inherited instance field volume shadows the outer static one, which is why
            // the outer value is read through the class name; the cast narrows the double to the
            // sound's float.
            volume = (float) WindSound.volume;
        }
    }
}
