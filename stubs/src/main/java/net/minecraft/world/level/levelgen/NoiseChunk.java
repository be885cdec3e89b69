// Stand-in for Minecraft's NoiseChunk (type only: the mod hands carvers none).
package net.minecraft.world.level.levelgen;

public class NoiseChunk {
}
