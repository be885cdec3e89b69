package games.brennan.dungeontrain.train;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class SharedBuildBlockEntityEditsTest {

    @Test
    void editsQueueOnTheCarriageInstanceOrTheRoomHoldingThem() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel level = launcher.startServer(1L, "Host").overworld();
        ServerSubLevel tracked = (ServerSubLevel) TestCarriages.deck(level, 100, 64, 0, 8, 8);
        ServerSubLevel untracked = (ServerSubLevel) TestCarriages.deck(level, 200, 64, 0, 8, 8);
        BlockPos onTracked = TestCarriages.plotCell(tracked, 101, 65, 1);
        BlockPos onUntracked = TestCarriages.plotCell(untracked, 201, 65, 1);

        SharedCarriageRegistry.Instance live = new SharedCarriageRegistry.Instance(onTracked, onTracked.offset(2, 2, 2));
        SharedCarriageRegistry.Instance culled = new SharedCarriageRegistry.Instance(onTracked.offset(4, 0, 0), onTracked.offset(6, 2, 2));
        culled.setCulled(true);
        SharedCarriageRegistry.register(tracked.getUniqueId(), live);
        SharedCarriageRegistry.register(tracked.getUniqueId(), culled);
        // A room over both the untracked carriage's cell and an off-carriage spot, to show which falls through.
        SharedRoomRegistry.Instance room = new SharedRoomRegistry.Instance(Level.OVERWORLD,
            new BlockPos(-10, 60, -10), new BlockPos(10, 70, 10));
        SharedRoomRegistry.register(room);
        SharedRoomRegistry.Instance cover = new SharedRoomRegistry.Instance(Level.OVERWORLD,
            onUntracked.offset(-1, -1, -1), onUntracked.offset(1, 1, 1));
        SharedRoomRegistry.register(cover);

        SharedBuildBlockEntityEdits.onBlockEntityEdited(level, onTracked.offset(1, 0, 1));
        assertEquals(List.of(onTracked.offset(1, 0, 1)), live.queued());
        assertTrue(live.isBlockEdited());

        SharedBuildBlockEntityEdits.onBlockEntityEdited(level, onTracked.offset(5, 0, 0));
        assertTrue(culled.queued().isEmpty());
        assertFalse(culled.isBlockEdited());

        SharedBuildBlockEntityEdits.onBlockEntityEdited(level, onUntracked);
        assertTrue(cover.queued().isEmpty());

        SharedBuildBlockEntityEdits.onBlockEntityEdited(level, new BlockPos(3, 64, -2));
        assertEquals(List.of(new BlockPos(13, 4, 8)), room.queued());
        assertTrue(room.isBlockEdited());
        assertFalse(SharedCarriageRegistry.hasSubLevel(UUID.randomUUID()));
        launcher.stopServer();
    }
}
