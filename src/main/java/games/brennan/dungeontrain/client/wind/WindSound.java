package games.brennan.dungeontrain.client.wind;

import games.brennan.dungeontrain.wind.TrainExposure;
import games.brennan.dungeontrain.wind.WindSample;

import net.minecraft.client.player.LocalPlayer;

/** The wind's sound: louder with strength, halved in a lee and quartered under cover or terrain. */
public final class WindSound {

    /** Volume per unit of wind strength, up to 1. */
    static final double VOLUME_PER_STRENGTH = 20.0;

    private static volatile double volume;

    private WindSound() {}

    /** Sets the sound from the lead sample and the player's shelter. */
    public static void update(LocalPlayer player, WindSample ahead, TrainExposure.Result exposure, boolean underTerrain) {
        double share = underTerrain ? 0.25 : switch (exposure) {
            case UNDER_COVER, IN_TUNNEL -> 0.25;
            case IN_LEE -> 0.5;
            case EXPOSED, NOT_ON_TRAIN -> 1.0;
        };
        volume = Math.min(1.0, ahead.strength() * VOLUME_PER_STRENGTH) * share;
    }

    /** Mutes the sound. */
    public static void silence() {
        volume = 0;
    }

    static double volume() {
        return volume;
    }
}
