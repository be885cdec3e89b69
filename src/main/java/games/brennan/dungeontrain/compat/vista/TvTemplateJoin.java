package games.brennan.dungeontrain.compat.vista;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.mehvahdjukaar.vista.common.connection.ConnectionType;
import net.mehvahdjukaar.vista.common.connection.IConnectedBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;

/**
 * Re-joins stamped televisions into connected screens: every piece is reset
 * to a single, regrown, and the screen data captured beforehand is merged
 * back into each group's master.
 */
public final class TvTemplateJoin {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** NBT keys holding a screen group's size. */
    static final Set<String> SIZE_KEYS = Set.of("ConnectionWidth", "ConnectionHeight");

    /**
     * Deterministic visit order: by Y, then X, then Z.
     */
    static final Comparator<BlockPos> SCAN_ORDER = Comparator
            .comparingInt(BlockPos::getY)
            .thenComparingInt(BlockPos::getX)
            .thenComparingInt(BlockPos::getZ);

    private TvTemplateJoin() {
    }

    /**
     * Re-grow the stamped televisions into connected screens. A no-op when the
     * area holds no televisions; failures are logged and leave the blocks as
     * stamped.
     */
    public static void rejoin(ServerLevel level, BlockPos origin, Vec3i size) {
        List<BlockPos> tvs = findTvs(level, origin, size);
        if (tvs.isEmpty()) {
            return;
        }
        try {
            // Data must be captured before the reset, since breaking groups apart can change or
            // drop the master's contents.
            Map<BlockPos, CompoundTag> carried = captureScreenData(level, tvs);
            // Every piece is made single before any grow runs, so growing never starts from a
            // leftover stamped connection.
            for (BlockPos pos : tvs) {
                resetToSingle(level, pos);
            }
            for (BlockPos pos : tvs) {
                grow(level, pos);
            }
            // Restoring happens after all growth, so it writes into the final masters.
            restoreScreenData(level, carried);
        } catch (RuntimeException e) {
            LOGGER.warn("[DungeonTrain] TV re-join failed at {} ({} TVs); leaving them as stamped",
                    origin, tvs.size(), e);
        }
    }

    static List<BlockPos> findTvs(ServerLevel level, BlockPos origin, Vec3i size) {
        List<BlockPos> found = new ArrayList<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Positions run from origin up to size minus one on each axis. A zero or negative size
        // finds nothing.
        for (int y = 0; y < size.getY(); y++) {
            for (int x = 0; x < size.getX(); x++) {
                for (int z = 0; z < size.getZ(); z++) {
                    cursor.setWithOffset(origin, x, y, z);
                    if (level.getBlockState(cursor).getBlock() instanceof IConnectedBlock) {
                        // The cursor is mutable and reused, so each hit must be copied.
                        found.add(cursor.immutable());
                    }
                }
            }
        }
        // Sorting makes SCAN_ORDER the contract for callers regardless of how the loops are
        // nested.
        found.sort(SCAN_ORDER);
        return found;
    }

    /**
     * Captured before anything is reset, without the size keys, so the
     * regrown group keeps its own size.
     */
    private static Map<BlockPos, CompoundTag> captureScreenData(ServerLevel level, List<BlockPos> tvs) {
        Map<BlockPos, CompoundTag> carried = new LinkedHashMap<>();
        for (BlockPos pos : tvs) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity != null) {
                carried.put(pos, withoutSize(blockEntity.saveWithoutMetadata(level.registryAccess())));
            }
        }
        return carried;
    }

    /**
     * A copy of {@code tag} with the {@link #SIZE_KEYS} removed.
     */
    static CompoundTag withoutSize(CompoundTag tag) {
        // The tag is copied, so the caller's tag keeps its size keys.
        CompoundTag copy = tag.copy();
        SIZE_KEYS.forEach(copy::remove);
        return copy;
    }

    private static void resetToSingle(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof IConnectedBlock tv)) {
            return;
        }
        BlockState single = state.setValue(tv.connectionProperty(), ConnectionType.SINGLE);
        // The block is written only when its connection actually changes. UPDATE_CLIENTS syncs
        // clients without neighbour updates.
        if (single != state) {
            level.setBlock(pos, single, Block.UPDATE_CLIENTS);
        }
    }

    private static void grow(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof IConnectedBlock tv)) {
            return;
        }
        // A piece already absorbed by an earlier grow is skipped, so each group grows once.
        if (state.getValue(tv.connectionProperty()) != ConnectionType.SINGLE) {
            return; // already joined by an earlier grow
        }
        tv.enlargeConnection(state, level, pos);
    }

    private static void restoreScreenData(ServerLevel level, Map<BlockPos, CompoundTag> carried) {
        // Each group's master receives the first carried tag that resolves to it.
        Set<BlockPos> filled = new HashSet<>();
        for (Map.Entry<BlockPos, CompoundTag> entry : carried.entrySet()) {
            BlockPos oldPos = entry.getKey();
            BlockState state = level.getBlockState(oldPos);
            if (!(state.getBlock() instanceof IConnectedBlock tv)) {
                continue;
            }
            BlockEntity master = tv.findMasterBlockEntity(level, oldPos, state);
            // Only the first carried tag in scan order fills a master. Tags from the group's other
            // pieces are dropped.
            if (master == null || !filled.add(master.getBlockPos())) {
                continue;
            }
            CompoundTag merged = master.saveWithoutMetadata(level.registryAccess());
            // The carried tag has no size keys, so merging over the master's current data keeps
            // the regrown size.
            merged.merge(entry.getValue());
            master.loadWithComponents(merged, level.registryAccess());
            master.setChanged();
            // Block entity data is not synced on its own, so clients are sent the block update
            // explicitly.
            level.sendBlockUpdated(master.getBlockPos(), master.getBlockState(), master.getBlockState(), Block.UPDATE_CLIENTS);
        }
    }
}
