// Stand-in for Vista's television block, registered as vista:television: power, facing and connection state.
// Single televisions facing the same way join into a rectangular screen; its lowest, left-most piece is the
// master, whose block entity holds the screen's size.
package net.mehvahdjukaar.vista.common.tv;

import java.util.List;
import java.util.Map;

import net.mehvahdjukaar.vista.common.connection.ConnectionType;
import net.mehvahdjukaar.vista.common.connection.IConnectedBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class TVBlock extends Block implements IConnectedBlock {
    public static final Property<PowerState> POWER_STATE = new Property<>("power_state", List.of(PowerState.values()));
    public static final Property<ConnectionType> CONNECTION = new Property<>("connection", List.of(ConnectionType.values()));
    public static final Property<Direction> FACING =
            new Property<>("facing", List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));

    /** Host side: the registered television. */
    public static final TVBlock TELEVISION = Registry.register(BuiltInRegistries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("vista", "television"), new TVBlock());

    public TVBlock() {
        registerDefaultState(new BlockState(this, Map.of(POWER_STATE, PowerState.OFF,
                CONNECTION, ConnectionType.SINGLE, FACING, Direction.NORTH)));
    }

    @Override
    public Property<ConnectionType> connectionProperty() {
        return CONNECTION;
    }

    /** The piece i along the screen's rows and j up from pos. */
    private static BlockPos at(BlockPos pos, BlockState state, int i, int j) {
        // A screen's rows run across its facing.
        boolean alongX = state.getValue(FACING).getStepX() == 0;
        return pos.offset(alongX ? i : 0, j, alongX ? 0 : i);
    }

    private static boolean is(Level level, BlockPos pos, BlockState like, boolean single) {
        BlockState s = level.getBlockState(pos);
        return s.getBlock() instanceof TVBlock && s.getValue(FACING) == like.getValue(FACING)
                && (s.getValue(CONNECTION) == ConnectionType.SINGLE) == single;
    }

    /** Grows the widest row of singles from pos, then as many full rows above it as there are. */
    @Override
    public void enlargeConnection(BlockState state, Level level, BlockPos pos) {
        int width = 1;
        while (is(level, at(pos, state, width, 0), state, true)) {
            width++;
        }
        int height = 1;
        rows:
        while (true) {
            for (int i = 0; i < width; i++) {
                if (!is(level, at(pos, state, i, height), state, true)) {
                    break rows;
                }
            }
            height++;
        }
        if (width * height == 1) {
            return;
        }
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                BlockPos p = at(pos, state, i, j);
                ConnectionType type = i == 0 && j == 0 ? ConnectionType.MASTER : ConnectionType.MEMBER;
                level.setBlock(p, level.getBlockState(p).setValue(CONNECTION, type), Block.UPDATE_CLIENTS);
                // A new screen starts blank: the joined pieces give up what they held.
                if (level.getBlockEntity(p) instanceof TVBlockEntity tv) {
                    tv.setItem(0, ItemStack.EMPTY);
                    tv.setConnection(type == ConnectionType.MASTER ? width : 1, type == ConnectionType.MASTER ? height : 1);
                }
            }
        }
    }

    @Override
    public BlockEntity findMasterBlockEntity(Level level, BlockPos pos, BlockState state) {
        if (!(state.getBlock() instanceof TVBlock)) {
            return null;
        }
        if (state.getValue(CONNECTION) != ConnectionType.MEMBER) {
            return level.getBlockEntity(pos);
        }
        // The master is below and behind along the row, and its screen's size must reach this piece.
        for (int j = 0; is(level, at(pos, state, 0, -j), state, false); j++) {
            for (int i = 0; is(level, at(pos, state, -i, -j), state, false); i++) {
                BlockPos p = at(pos, state, -i, -j);
                if (level.getBlockState(p).getValue(CONNECTION) == ConnectionType.MASTER
                        && level.getBlockEntity(p) instanceof TVBlockEntity master
                        && i < master.connectionWidth() && j < master.connectionHeight()) {
                    return master;
                }
            }
        }
        return null;
    }
}
