package games.brennan.dungeontrain.train;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;

/**
 * The shared-build carriage instances, by the carriage sub-level they stand on. Block-entity
 * edits inside an instance are queued on it so the shared build can take them up.
 */
public final class SharedCarriageRegistry {

    private static final Map<UUID, List<Instance>> BY_SUB_LEVEL = new ConcurrentHashMap<>();

    private SharedCarriageRegistry() {}

    /** Tracks {@code instance} on the sub-level {@code subLevelId}. */
    public static void register(UUID subLevelId, Instance instance) {
        BY_SUB_LEVEL.computeIfAbsent(subLevelId, id -> new CopyOnWriteArrayList<>()).add(instance);
    }

    /** Whether any instance is tracked on the sub-level. */
    public static boolean hasSubLevel(UUID subLevelId) {
        return BY_SUB_LEVEL.containsKey(subLevelId);
    }

    /** The instance on the sub-level that covers x, y, z, or null. */
    @Nullable
    public static Instance resolve(UUID subLevelId, int x, int y, int z) {
        for (Instance instance : BY_SUB_LEVEL.getOrDefault(subLevelId, List.of())) {
            if (instance.covers(x, y, z)) {
                return instance;
            }
        }
        return null;
    }

    /** One instance of a shared build: a box of blocks, its queue of edited positions and its edited flag. */
    public static class Instance {
        private final BlockPos min;
        private final BlockPos max;
        private final List<BlockPos> queued = new ArrayList<>();
        private volatile boolean culled;
        private volatile boolean blockEdited;

        /** An instance covering the box from {@code min} to {@code max}, both inclusive. */
        public Instance(BlockPos min, BlockPos max) {
            this.min = min;
            this.max = max;
        }

        boolean covers(int x, int y, int z) {
            return x >= min.getX() && x <= max.getX() && y >= min.getY() && y <= max.getY()
                    && z >= min.getZ() && z <= max.getZ();
        }

        /** The box's lowest corner. */
        public BlockPos min() {
            return min;
        }

        /** Whether the instance is culled; culled instances take no edits. */
        public boolean isCulled() {
            return culled;
        }

        public void setCulled(boolean culled) {
            this.culled = culled;
        }

        /** Queues an edited position. */
        public synchronized void enqueue(BlockPos pos) {
            queued.add(pos.immutable());
        }

        /** The positions queued so far. */
        public synchronized List<BlockPos> queued() {
            return List.copyOf(queued);
        }

        /** Marks that a block of the instance was edited. */
        public void markBlockEdited() {
            blockEdited = true;
        }

        public boolean isBlockEdited() {
            return blockEdited;
        }
    }
}
