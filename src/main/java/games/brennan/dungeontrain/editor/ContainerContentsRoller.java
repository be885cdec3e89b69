/*
 * Checks for the gloomslate pot by comparing the block's registry id with a fixed id, so the check
 * needs no class from the mod that supplies the block.
 */
package games.brennan.dungeontrain.editor;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/** Rolls what the containers of a carriage hold, and knows which containers those are. */
public final class ContainerContentsRoller {

    /** The Deeper and Darker gloomslate pot block. */
    public static final ResourceLocation GLOOMSLATE_POT = ResourceLocation.fromNamespaceAndPath("deeperdarker", "gloomslate_pot");

    private ContainerContentsRoller() {}

    /** Whether the state is a gloomslate pot. */
    public static boolean isGloomslatePot(BlockState state) {
        // When no block is registered under that id, no state matches and the check is always
        // false.
        return GLOOMSLATE_POT.equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()));
    }
}
