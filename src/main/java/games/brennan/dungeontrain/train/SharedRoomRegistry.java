/*
 * Tracks shared-build rooms placed directly in levels and finds the room holding a world position.
 * Rooms reuse the carriage instance's box, queue and flags, and add a dimension and an offset
 * conversion.
 */
package games.brennan.dungeontrain.train;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/** The shared-build room instances placed in levels, off any carriage. */
@EventBusSubscriber(modid = "dungeontrain")
public final class SharedRoomRegistry {

    /**
     * A plain list scanned in registration order, and emptied only when the server stops.
     */
    private static final List<Instance> ROOMS = new ArrayList<>();

    private SharedRoomRegistry() {}

    // A stopped server's rooms belong to its world, not to the next one started in this game.
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        ROOMS.clear();
    }

    /** Tracks a room instance. */
    public static void register(Instance room) {
        ROOMS.add(room);
    }

    /** Whether no room is tracked. */
    public static boolean isEmpty() {
        // Lets callers skip the per-position scan when there are no rooms.
        return ROOMS.isEmpty();
    }

    /** The room of the level holding {@code pos}, or null. */
    @Nullable
    public static Instance byWorldPos(ServerLevel level, BlockPos pos) {
        for (Instance room : ROOMS) {
            // Both the dimension and the box must match, so rooms at the same coordinates in
            // different levels stay apart. The first registered match wins.
            if (room.dimension.equals(level.dimension()) && room.covers(pos.getX(), pos.getY(), pos.getZ())) {
                return room;
            }
        }
        return null;
    }

    /** A room instance: a shared-build box in one level, whose edits are queued as offsets. */
    public static class Instance extends SharedCarriageRegistry.Instance {
        private final ResourceKey<Level> dimension;

        /** A room in {@code dimension} covering {@code min} to {@code max}, both inclusive. */
        public Instance(ResourceKey<Level> dimension, BlockPos min, BlockPos max) {
            // The box bounds and the edit queue come from the carriage instance, and only the
            // dimension is added here.
            super(min, max);
            this.dimension = dimension;
        }

        /** {@code worldPos} as an offset from the room's lowest corner. */
        public BlockPos offsetOf(BlockPos worldPos) {
            // For min (100, 64, -20), world position (103, 65, -18) gives the offset (3, 1, 2).
            return worldPos.subtract(min);
        }
    }
}
