// Stand-in for Minecraft's client SoundManager: keeps the playing sound instances (nothing is heard) and ticks
// the tickable ones on each unpaused client tick.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /** The sounds playing, in the order they started. */
    public final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        // A sound stays in the list until stop is called; this stub never drops one that has
        // finished or stopped itself, unlike the game.
        playing.add(sound);
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    /** Host side: the client tick's share; a paused game holds its sounds as they are. */
    public void tick(boolean paused) {
        if (!paused) {
            for (SoundInstance sound : List.copyOf(playing)) {
                if (sound instanceof AbstractTickableSoundInstance tickable) {
                    tickable.tick();
                }
            }
        }
    }
}
