/*
 * Reads one block from a carriage's plot. shipPos must already be in ship space, for example from
 * ManagedShip.worldToShip, because the plot is indexed by ship coordinates.
 */
package games.brennan.dungeontrain.ship;

import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Reads a carriage's deck blocks from its plot. */
public final class CarriageDeck {

    private CarriageDeck() {}

    /** The block at ship-space {@code shipPos} of the plot; air where it holds none. */
    public static BlockState blockInPlot(LevelPlot plot, BlockPos shipPos) {
        return plot.getBlockState(shipPos);
    }
}
