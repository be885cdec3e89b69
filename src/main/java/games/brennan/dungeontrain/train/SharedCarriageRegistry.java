/*
 * Keeps, for each carriage sub-level id, the shared-build boxes standing on it, so a block
 * position can be looked up. Callers register instances, resolve a position to its instance, then
 * queue edits and set flags on that instance. All lookups are dropped when the server stops.
 */
package games.brennan.dungeontrain.train;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * The shared-build carriage instances, by the carriage sub-level they stand on. Block-entity
 * edits inside an instance are queued on it for the shared build to take up.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class SharedCarriageRegistry {

    /**
     * Keyed by sub-level UUID. Because the map is private and only the server-stop clear removes
     * anything, hasSubLevel stays true once anything has been registered on a sub-level.
     */
    private static final Map<UUID, List<Instance>> BY_SUB_LEVEL = new ConcurrentHashMap<>();

    private SharedCarriageRegistry() {}

    // A stopped server's instances belong to its world, not to the next one started in this game.
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Only the lookup is emptied, and instances still referenced elsewhere keep their queues
        // and flags.
        BY_SUB_LEVEL.clear();
    }

    /** Tracks {@code instance} on the sub-level {@code subLevelId}. */
    public static void register(UUID subLevelId, Instance instance) {
        // Lists keep registration order, and registering the same instance twice lists it twice.
        BY_SUB_LEVEL.computeIfAbsent(subLevelId, id -> new ArrayList<>()).add(instance);
    }

    /** Whether any instance is tracked on the sub-level. */
    public static boolean hasSubLevel(UUID subLevelId) {
        return BY_SUB_LEVEL.containsKey(subLevelId);
    }

    /** The instance on the sub-level that covers x, y, z, or null. */
    @Nullable
    public static Instance resolve(UUID subLevelId, int x, int y, int z) {
        // Overlapping instances resolve to the earliest one registered. An unknown sub-level id
        // yields null through the empty default list.
        for (Instance instance : BY_SUB_LEVEL.getOrDefault(subLevelId, List.of())) {
            if (instance.covers(x, y, z)) {
                return instance;
            }
        }
        return null;
    }

    /** One instance of a shared build: a box of blocks, its queue of edited positions and its edited flag. */
    public static class Instance {
        /**
         * Package-private so that the room subclass can measure offsets from it.
         */
        final BlockPos min;
        private final BlockPos max;
        /**
         * Holds edits in the order they arrive, duplicates included.
         */
        private final List<BlockPos> queued = new ArrayList<>();
        private boolean culled;
        private boolean blockEdited;

        /** An instance covering {@code min} to {@code max}, both inclusive. */
        public Instance(BlockPos min, BlockPos max) {
            this.min = min;
            this.max = max;
        }

        /**
         * All bounds are inclusive, so min (0,0,0) and max (8,4,4) cover x 8 but not x 9.
         */
        boolean covers(int x, int y, int z) {
            return x >= min.getX() && x <= max.getX() && y >= min.getY() && y <= max.getY()
                    && z >= min.getZ() && z <= max.getZ();
        }

        /** Whether the instance is culled; culled instances take no edits. */
        public boolean isCulled() {
            return culled;
        }

        public void setCulled(boolean culled) {
            this.culled = culled;
        }

        /** Queues an edited position. */
        public void enqueue(BlockPos pos) {
            // immutable() stops a mutable position that the caller reuses from changing the queued
            // entry later. The culled flag isn't checked here, so callers test isCulled first.
            queued.add(pos.immutable());
        }

        /** The positions queued so far. */
        public List<BlockPos> queued() {
            // Returns the instance's own list, not a copy, so later enqueues show up in it.
            return queued;
        }

        /** Marks that a block of the instance was edited. */
        public void markBlockEdited() {
            // Nothing in this class clears the flag, so once set it stays set for the instance's
            // life.
            blockEdited = true;
        }

        public boolean isBlockEdited() {
            return blockEdited;
        }
    }
}
