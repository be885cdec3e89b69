/*
 * Routes a block-entity edit to the shared carriage or room instance containing it, queueing the
 * position and marking that instance edited. Carriage sub-levels are checked first, and only
 * positions outside any carriage sub-level fall through to the room registry.
 */
package games.brennan.dungeontrain.train;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import games.brennan.dungeontrain.ship.sable.CarriagePlotResolver;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

public final class SharedBuildBlockEntityEdits {

    private SharedBuildBlockEntityEdits() {}

    public static void onBlockEntityEdited(ServerLevel level, BlockPos pos) {
        if (queueOnCarriage(level, pos)) {
            return;
        }
        queueOnRoom(level, pos);
    }

    private static boolean queueOnCarriage(ServerLevel level, BlockPos pos) {
        ServerSubLevel serverSub = CarriagePlotResolver.subLevelAt(level, new ChunkPos(pos));
        if (serverSub == null) {
            return false;
        }
        UUID subLevelId = serverSub.getUniqueId();
        if (!SharedCarriageRegistry.hasSubLevel(subLevelId)) {
            // Returning true stops the room lookup, so a position inside a carriage sub-level is
            // never treated as a room edit, even when the sub-level is unregistered.
            return true;
        }
        SharedCarriageRegistry.Instance inst = SharedCarriageRegistry.resolve(subLevelId,
                pos.getX(), pos.getY(), pos.getZ());
        if (inst == null || inst.isCulled()) {
            return true;
        }
        inst.enqueue(pos);
        inst.markBlockEdited();
        return true;
    }

    private static void queueOnRoom(ServerLevel level, BlockPos pos) {
        if (SharedRoomRegistry.isEmpty()) {
            return;
        }
        SharedRoomRegistry.Instance inst = SharedRoomRegistry.byWorldPos(level, pos);
        if (inst == null || inst.isCulled()) {
            return;
        }
        // Rooms queue an offset relative to the instance, whereas carriages queue the raw world
        // position.
        inst.enqueue(inst.offsetOf(pos));
        inst.markBlockEdited();
    }
}
