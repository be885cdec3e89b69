/*
 * A constant's ordinal decides its plot. The plot starts at ORIGIN moved along Z by ordinal ×
 * (width + GAP) and spans length in X, height in Y and width in Z. locateAt tries the constants in
 * declaration order and returns the first box that holds the position, so reordering the constants
 * moves the plots.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.train.CarriageDims;

import java.util.Optional;

import net.minecraft.core.BlockPos;

/**
 * The kinds of template the editor holds. Each has one carriage-sized plot, the plots set side by
 * side along Z from {@link EditorWorldLayout#ORIGIN}.
 */
public enum EditorCategory {
    CARRIAGES,
    TRACKS,
    TUNNELS;

    /** The category whose plot holds {@code pos}, or empty when it is in none. */
    static Optional<EditorCategory> locateAt(BlockPos pos, CarriageDims dims) {
        for (EditorCategory category : values()) {
            if (category.contains(pos, dims)) {
                return Optional.of(category);
            }
        }
        return Optional.empty();
    }

    private boolean contains(BlockPos pos, CarriageDims dims) {
        // For a width of 5, TUNNELS (ordinal 2) starts at z = 2 × (5 + 4) = 18.
        BlockPos min = EditorWorldLayout.ORIGIN.offset(0, 0, ordinal() * (dims.width() + EditorWorldLayout.GAP));
        // Each lower bound is inclusive and each upper bound exclusive, so the GAP blocks between
        // plots fall in no plot and locateAt returns empty for them.
        return pos.getX() >= min.getX() && pos.getX() < min.getX() + dims.length()
            && pos.getY() >= min.getY() && pos.getY() < min.getY() + dims.height()
            && pos.getZ() >= min.getZ() && pos.getZ() < min.getZ() + dims.width();
    }
}
