/*
 * Finds a standable cell near a centre column by scanning square rings outward up to MAX_RADIUS,
 * returning the best cell of the first ring that has any; the caller's predicate decides what
 * counts as standable.
 */
package games.brennan.dungeontrain.train;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;

public final class DeckLandingCell {

    public static final int MAX_RADIUS = 2;

    private DeckLandingCell() {}

    public static Optional<BlockPos> find(BlockPos centre, int minY, int maxY, int preferY,
                                          Predicate<BlockPos> standable) {
        for (int r = 0; r <= MAX_RADIUS; r++) {
            Optional<BlockPos> best = bestInRing(centre, r, minY, maxY, preferY, standable);
            if (best.isPresent()) {
                return best;
            }
        }
        return Optional.empty();
    }

    private static Optional<BlockPos> bestInRing(BlockPos centre, int r, int minY, int maxY, int preferY,
                                                 Predicate<BlockPos> standable) {
        BlockPos best = null;
        int bestScore = Integer.MAX_VALUE;
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                // Keeps only the ring's edge (Chebyshev distance exactly r), so r=0 is the centre
                // column alone.
                if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                for (int y = minY; y <= maxY; y++) {
                    BlockPos cell = new BlockPos(centre.getX() + dx, y, centre.getZ() + dz);
                    // Height error dominates: dx=2, dz=1 at preferY scores 3, but dx=0, dz=1 one
                    // block off preferY scores 17.
                    int score = Math.abs(y - preferY) * 16 + Math.abs(dx) + Math.abs(dz);
                    // Strict less-than keeps the earlier cell on ties and skips the predicate for
                    // cells that could not win.
                    if (score < bestScore && standable.test(cell)) {
                        best = cell;
                        bestScore = score;
                    }
                }
            }
        }
        return Optional.ofNullable(best);
    }
}
