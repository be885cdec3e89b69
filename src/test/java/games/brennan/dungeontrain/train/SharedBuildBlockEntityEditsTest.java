/*
 * Checks where SharedBuildBlockEntityEdits queues a block-entity edit. An edit goes to a live
 * carriage instance whose plot box holds the cell, or to a registered room covering the world
 * position, stored relative to the room's minimum corner. Culled instances and rooms get nothing.
 * A position inside a sub-level plot is not queued on a room, even when the room's box covers it.
 * Registrations from a stopped world ignore edits made in a new world.
 */
package games.brennan.dungeontrain.train;

import static org.junit.jupiter.api.Assertions.*;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class SharedBuildBlockEntityEditsTest {

    @Test
    void editsQueueOnTheCarriageInstanceOrTheRoomHoldingThem() {
        var launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        var level = launcher.startServer(1L, "Host").overworld();
        // The cast relies on TestCarriages.deck building a ServerSubLevel on a server level.
        // Carriage instances are registered under its id and use plot coordinates.
        var tracked = (ServerSubLevel) TestCarriages.deck(level, 100, 64, 0, 8, 8);
        var a = TestCarriages.plotCell(tracked, 101, 65, 1);
        var b = TestCarriages.plotCell(TestCarriages.deck(level, 200, 64, 0, 8, 8), 201, 65, 1);
        var live = new SharedCarriageRegistry.Instance(a, a.offset(2, 2, 2));
        // The culled instance spans a+4 to a+6 on X, so the later edit at a.offset(5, 0, 0) falls
        // inside it and must be dropped.
        var culled = new SharedCarriageRegistry.Instance(a.offset(4, 0, 0), a.offset(6, 2, 2));
        culled.setCulled(true);
        SharedCarriageRegistry.register(tracked.getUniqueId(), live);
        SharedCarriageRegistry.register(tracked.getUniqueId(), culled);
        var room = new SharedRoomRegistry.Instance(Level.OVERWORLD, new BlockPos(-9, 60, -9), new BlockPos(9, 70, 9));
        // This room's box is the single plot cell b on a second deck, so the edit at b below tests
        // that plot positions never reach rooms.
        var under = new SharedRoomRegistry.Instance(Level.OVERWORLD, b, b);
        SharedRoomRegistry.register(room);
        SharedRoomRegistry.register(under);
        var culledRoom = new SharedRoomRegistry.Instance(Level.OVERWORLD, new BlockPos(500, 60, 500), new BlockPos(509, 70, 509));
        culledRoom.setCulled(true);
        SharedRoomRegistry.register(culledRoom);
        // This edit lies inside the culled room's box, 500 to 509, and the test expects it to be
        // discarded.
        SharedBuildBlockEntityEdits.onBlockEntityEdited(level, new BlockPos(503, 64, 503));
        assertTrue(culledRoom.queued().isEmpty());

        SharedBuildBlockEntityEdits.onBlockEntityEdited(level, a.offset(1, 0, 1));
        SharedBuildBlockEntityEdits.onBlockEntityEdited(level, a.offset(5, 0, 0));
        SharedBuildBlockEntityEdits.onBlockEntityEdited(level, b);
        // This world position lies in the room spanning -9 to 9. Relative to the minimum corner
        // (-9, 60, -9) it becomes (3 + 9, 64 - 60, -2 + 9) = (12, 4, 7).
        SharedBuildBlockEntityEdits.onBlockEntityEdited(level, new BlockPos(3, 64, -2));
        assertEquals(List.of(a.offset(1, 0, 1)), live.queued());
        assertTrue(live.isBlockEdited());
        assertTrue(culled.queued().isEmpty() && !culled.isBlockEdited());
        assertTrue(under.queued().isEmpty());
        assertEquals(List.of(new BlockPos(12, 4, 7)), room.queued());
        assertTrue(room.isBlockEdited());
        launcher.stopServer();

        // A new world in the same game queues nothing on the old world's room.
        SharedBuildBlockEntityEdits.onBlockEntityEdited(launcher.startServer(2L, "Host").overworld(), new BlockPos(3, 64, -2));
        assertEquals(1, room.queued().size());
        launcher.stopServer();
    }
}
