// Stand-in for Vista's IConnectedBlock: a block whose neighbours in a plane join into one screen.
package net.mehvahdjukaar.vista.common.connection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public interface IConnectedBlock {
    /** The state property holding the block's part in its screen. */
    Property<ConnectionType> connectionProperty();

    /** Joins the single blocks around the one at pos into one screen with a master. */
    void enlargeConnection(BlockState state, Level level, BlockPos pos);

    /** The block entity of the screen's master (the block's own when single), or null. */
    BlockEntity findMasterBlockEntity(Level level, BlockPos pos, BlockState state);
}
