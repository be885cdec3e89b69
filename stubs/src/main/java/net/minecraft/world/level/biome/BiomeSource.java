// Stand-in for Minecraft's BiomeSource: a generator's source of biomes (compared by reference here).
package net.minecraft.world.level.biome;

public abstract class BiomeSource {
}
