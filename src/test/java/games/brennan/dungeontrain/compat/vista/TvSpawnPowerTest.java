package games.brennan.dungeontrain.compat.vista;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.config.LiveFeedClientConfig;

import java.util.HashSet;
import java.util.Set;

import net.mehvahdjukaar.vista.common.tv.PowerState;
import net.mehvahdjukaar.vista.common.tv.TVBlock;
import net.mehvahdjukaar.vista.common.tv.TVBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class TvSpawnPowerTest {

    static final long SEED = 42L;
    /** A 10 by 10 grid of lone televisions, one block apart, so none join. */
    static final Vec3i GRID = new Vec3i(20, 1, 20);

    static void place(Level level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, 3);
        level.setBlockEntity(new TVBlockEntity(pos, state));
    }

    static boolean on(Level level, BlockPos pos) {
        return level.getBlockState(pos).getValue(TVBlock.POWER_STATE).isOn();
    }

    /** Stamps the grid switched off, applies spawn power and gives the positions (relative) left on. */
    static Set<Vec3i> stampAndApply(ServerLevel level, BlockPos origin) {
        for (int x = 0; x < GRID.getX(); x += 2) {
            for (int z = 0; z < GRID.getZ(); z += 2) {
                place(level, origin.offset(x, 0, z), TVBlock.TELEVISION.defaultBlockState());
            }
        }
        TvSpawnPower.apply(level, origin, GRID, SEED, 3);
        Set<Vec3i> lit = new HashSet<>();
        for (BlockPos tv : TvTemplateJoin.findTvs(level, origin, GRID)) {
            if (on(level, tv)) {
                lit.add(tv.subtract(origin));
            }
        }
        return lit;
    }

    @Test
    void clientOptOutReachesTheServerAndIsForgotten() {
        LiveFeedClientConfig.setTvsSpawnOn(false);
        StandInLauncher launcher = StandInLauncher.bootWithLocalPlayer("Dev");
        launcher.tick(1);
        ServerLevel level = launcher.server().overworld();
        BlockPos origin = BlockPos.ZERO;
        assertEquals(Set.of(), stampAndApply(level, origin), "sent at login: opted out");

        LiveFeedClientConfig.setTvsSpawnOn(true);
        launcher.tick(21);
        assertTrue(stampAndApply(level, origin).size() > 0, "the change is sent within a second");

        LiveFeedClientConfig.setTvsSpawnOn(false);
        launcher.tick(21);
        assertEquals(Set.of(), stampAndApply(level, origin));
        launcher.leaveLocalPlayer();
        launcher.joinRemotePlayer("Dev");
        assertTrue(stampAndApply(level, origin).size() > 0, "logout forgets the opt-out");

        TvSpawnPower.setAllowed(StandInLauncher.profile("Dev").getId(), false);
        assertEquals(Set.of(), stampAndApply(level, origin));
        launcher.stopServer();
        launcher.startServer(1L, "Dev");
        launcher.joinRemotePlayer("Dev");
        assertTrue(stampAndApply(launcher.server().overworld(), origin).size() > 0, "server stop forgets it");
        launcher.stopServer();
        LiveFeedClientConfig.setTvsSpawnOn(true);
    }

    @Test
    void seededRollSwitchesScreensOnAtTheirMastersOnly() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel level = launcher.startServer(1L, "Dev").overworld();
        BlockPos a = new BlockPos(100, 64, -40);
        Set<Vec3i> lit = stampAndApply(level, a);
        for (Vec3i rel : lit) {
            assertTrue(TvSpawnPower.rollOn(SEED, 3, rel));
        }
        assertTrue(lit.size() > 15 && lit.size() < 35, "about one in four of 100: " + lit.size());
        assertEquals(lit, stampAndApply(level, new BlockPos(-7, 10, 3)), "same layout, same screens");

        // A 2 by 2 screen rolls once, at its master; a screen already on stays on whatever it rolls.
        long seed = 0;
        while (!(TvSpawnPower.rollOn(seed, 0, new Vec3i(0, 0, 0)) && TvSpawnPower.rollOn(seed, 0, new Vec3i(1, 1, 0))
                && TvSpawnPower.rollOn(seed, 0, new Vec3i(5, 0, 0)))) {
            seed++;
        }
        BlockPos origin = new BlockPos(0, 200, 0);
        for (int i = 0; i < 4; i++) {
            place(level, origin.offset(i % 2, i / 2, 0), TVBlock.TELEVISION.defaultBlockState());
        }
        BlockPos lone = origin.offset(5, 0, 0);
        place(level, lone, TVBlock.TELEVISION.defaultBlockState().setValue(TVBlock.POWER_STATE, PowerState.ON));
        Vec3i size = new Vec3i(6, 2, 1);
        TvTemplateJoin.rejoin(level, origin, size);
        TvSpawnPower.apply(level, origin, size, seed, 0);
        assertTrue(on(level, origin));
        assertTrue(on(level, lone));
        assertFalse(on(level, origin.offset(1, 1, 0)) || on(level, origin.above()) || on(level, origin.offset(1, 0, 0)));
        launcher.stopServer();
    }
}
