/*
 * Holds the last hover list the server sent for the HUD. setHover replaces both fields together,
 * and the package-private getters hand them to readers in the same package.
 */
package games.brennan.dungeontrain.client;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * The HUD overlay listing the variants of the block the player hovers, in the order the server
 * resolved them, with or without their icons. It shows what the server last sent; an empty list
 * shows nothing.
 */
public final class VariantHoverHudOverlay {

    /**
     * Starts empty, so nothing is shown before the first update.
     */
    private static List<ResourceLocation> blockIds = List.of();
    private static boolean showIcons = false;

    private VariantHoverHudOverlay() {}

    /** Replaces the hover state with the whole ordered list; an empty list clears it. Game thread. */
    public static void setHover(List<ResourceLocation> blockIds, boolean showIcons) {
        // List.copyOf takes an unmodifiable snapshot, so later changes to the caller's list don't
        // show through; it rejects null elements.
        VariantHoverHudOverlay.blockIds = List.copyOf(blockIds);
        VariantHoverHudOverlay.showIcons = showIcons;
    }

    /** The ids shown, in the server's order. */
    static List<ResourceLocation> blockIds() {
        return blockIds;
    }

    /** Whether the ids are shown with their icons. */
    static boolean showIcons() {
        return showIcons;
    }
}
