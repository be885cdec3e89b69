package games.brennan.dungeontrain.compat.vista;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.registry.ModItems;

import java.util.List;

import net.mehvahdjukaar.vista.common.connection.ConnectionType;
import net.mehvahdjukaar.vista.common.tv.TVBlock;
import net.mehvahdjukaar.vista.common.tv.TVBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class TvTemplateJoinTest {

    @Test
    void rejoinRegrowsScreensAndCarriesTheirDataToTheMaster() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel level = launcher.startServer(1L, "Dev").overworld();
        BlockPos origin = new BlockPos(10, 64, 10);
        // Stamped with a stale connection: a 2 by 2 screen whose master says 5 by 5, and a lone former master.
        BlockState stale = TVBlock.TELEVISION.defaultBlockState().setValue(TVBlock.CONNECTION, ConnectionType.MEMBER);
        for (int i = 0; i < 4; i++) {
            TvSpawnPowerTest.place(level, origin.offset(i % 2, i / 2, 0), stale);
        }
        TVBlockEntity stamped = (TVBlockEntity) level.getBlockEntity(origin);
        stamped.setItem(0, new ItemStack(ModItems.LIVE_CASSETTE.get()));
        stamped.setConnection(5, 5);
        BlockPos lone = origin.offset(3, 0, 0);
        TvSpawnPowerTest.place(level, lone, stale.setValue(TVBlock.CONNECTION, ConnectionType.MASTER));

        TvTemplateJoin.rejoin(level, origin, new Vec3i(4, 2, 1));
        assertEquals(ConnectionType.MASTER, level.getBlockState(origin).getValue(TVBlock.CONNECTION));
        for (BlockPos member : List.of(origin.offset(1, 0, 0), origin.above(), origin.offset(1, 1, 0))) {
            assertEquals(ConnectionType.MEMBER, level.getBlockState(member).getValue(TVBlock.CONNECTION));
        }
        assertEquals(ConnectionType.SINGLE, level.getBlockState(lone).getValue(TVBlock.CONNECTION));
        TVBlockEntity master = (TVBlockEntity) level.getBlockEntity(origin);
        assertEquals(2, master.connectionWidth(), "size keys are not carried over");
        assertEquals(2, master.connectionHeight());
        assertTrue(master.getItem(0).is(ModItems.LIVE_CASSETTE.get()), "data captured before the reset is merged back");
        assertTrue(level.blockUpdates().contains(origin));

        // An area with no televisions is left alone.
        int updates = level.blockUpdates().size();
        level.setBlock(origin.below(5), Blocks.STONE.defaultBlockState(), 3);
        TvTemplateJoin.rejoin(level, origin.below(5), new Vec3i(4, 2, 1));
        assertEquals(updates, level.blockUpdates().size());
        assertEquals(Blocks.STONE.defaultBlockState(), level.getBlockState(origin.below(5)));
        launcher.stopServer();
    }

    @Test
    void onlyVistasTelevisionIsATelevision() {
        assertTrue(TvBlocks.isTelevision(TVBlock.TELEVISION.defaultBlockState()));
        assertFalse(TvBlocks.isTelevision(Blocks.STONE.defaultBlockState()));
        assertFalse(TvBlocks.isTelevision((BlockState) null));
    }
}
