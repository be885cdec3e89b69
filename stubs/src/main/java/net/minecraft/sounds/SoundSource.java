// Stand-in for Minecraft's SoundSource (the sound categories the mod names).
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
// Stand-in for Minecraft's SoundSource: the volume category a sound plays in.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, HOSTILE, NEUTRAL, PLAYERS, AMBIENT
}
