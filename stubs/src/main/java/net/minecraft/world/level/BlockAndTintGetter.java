// Stand-in for Minecraft's BlockAndTintGetter: the block view a section rebuild reads (tints left out).
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
