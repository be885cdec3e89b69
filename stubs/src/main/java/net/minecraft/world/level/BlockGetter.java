// Stand-in for Minecraft's BlockGetter: something shapes are read against.
package net.minecraft.world.level;

public interface BlockGetter {
}
