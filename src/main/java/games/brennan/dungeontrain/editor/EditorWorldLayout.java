/*
 * Fixes the editor's dimension key and the constants EditorCategory uses to place its plot boxes.
 * Changing ORIGIN or GAP moves the bounds of every plot.
 */
package games.brennan.dungeontrain.editor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** Where the editor is: its own world, and the corner its category plots are laid out from. */
public final class EditorWorldLayout {

    /** The editor world's dimension. */
    public static final ResourceKey<Level> EDITOR =
        ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("dungeontrain", "editor"));

    /** The lowest corner of the first category plot. */
    static final BlockPos ORIGIN = new BlockPos(0, 100, 0);

    /** Blocks of air between neighbouring plots. */
    static final int GAP = 4;

    private EditorWorldLayout() {}

    /** Whether {@code level} is the editor world. */
    public static boolean isEditorWorld(ServerLevel level) {
        // Equality of dimension keys: true only for the level whose dimension id is exactly
        // dungeontrain:editor.
        return level.dimension().equals(EDITOR);
    }
}
