/*
 * Reads the power state at the given position and writes back the opposite one; a block without a
 * power property is skipped.
 */
package games.brennan.dungeontrain.compat.vista;

import net.mehvahdjukaar.vista.common.tv.PowerState;
import net.mehvahdjukaar.vista.common.tv.TVBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Switches a Vista screen's power. A connected screen keeps its power state at its master, so
 * the toggle is always given the master's position.
 */
public final class TvPowerToggle {

    private TvPowerToggle() {
    }

    /** Flips the power of the screen whose master is at {@code master}; a block without power is left alone. */
    public static void toggle(ServerLevel level, BlockPos master) {
        BlockState state = level.getBlockState(master);
        if (!state.hasProperty(TVBlock.POWER_STATE)) {
            return;
        }
        // Any state that is not on becomes ON, and an on state becomes OFF.
        PowerState next = state.getValue(TVBlock.POWER_STATE).isOn() ? PowerState.OFF : PowerState.ON;
        // UPDATE_ALL notifies neighbouring blocks and sends the change to clients.
        level.setBlock(master, state.setValue(TVBlock.POWER_STATE, next), Block.UPDATE_ALL);
    }
}
