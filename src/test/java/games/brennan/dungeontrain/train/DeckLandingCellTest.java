/*
 * Checks the order DeckLandingCell.find uses to choose a cell around a centre. It tries the nearer
 * ring first, then the height closest to the preferred Y, then the smaller offset, and returns
 * empty when no acceptable cell is reached.
 */
package games.brennan.dungeontrain.train;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class DeckLandingCellTest {

    @Test
    void nearerRingWinsThenHeightThenOffset() {
        BlockPos centre = new BlockPos(0, 70, 0);
        // Ring 1 at a bad height still beats ring 2 at the preferred height.
        Set<BlockPos> ok = Set.of(new BlockPos(1, 66, 0), new BlockPos(2, 70, 0));
        // The arguments are the centre, a Y range of 60 to 80, a preferred Y of 70, and a
        // predicate that accepts only cells in the set.
        assertEquals(Optional.of(new BlockPos(1, 66, 0)), DeckLandingCell.find(centre, 60, 80, 70, ok::contains));
        // Within a ring the height closest to preferY wins over a smaller offset.
        Set<BlockPos> ring = Set.of(new BlockPos(1, 69, 0), new BlockPos(1, 70, 1));
        assertEquals(Optional.of(new BlockPos(1, 70, 1)), DeckLandingCell.find(centre, 60, 80, 70, ring::contains));
        // Only cells at x == 3 pass, and the expected empty result shows that no ring the search
        // reaches contains them.
        assertEquals(Optional.empty(), DeckLandingCell.find(centre, 60, 80, 70, p -> p.getX() == 3));
    }
}
