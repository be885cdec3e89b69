/*
 * Checks the Vista television integration: the seeded roll that powers screens when a template is
 * stamped, the per-player opt-out that controls it, regrouping stamped screens into connected
 * multi-block screens, and the two mixin handlers on the television block entity. stampAndApply
 * lays out a 10 by 10 grid of televisions two blocks apart inside GRID, runs TvSpawnPower.apply
 * with 42L and 3, and returns the relative positions of the screens switched on; anyLit reduces
 * that to whether any screen lit. The opt-out is read from the client options file and reaches the
 * server. Leaving the world drops it, and a server restart forgets opt-outs set directly.
 */
package games.brennan.dungeontrain.compat.vista;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.config.ClientDisplayConfig;
import games.brennan.dungeontrain.config.LiveFeedClientConfig;
import games.brennan.dungeontrain.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.mehvahdjukaar.vista.common.connection.ConnectionType;
import net.mehvahdjukaar.vista.common.tv.PowerState;
import net.mehvahdjukaar.vista.common.tv.TVBlock;
import net.mehvahdjukaar.vista.common.tv.TVBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.fml.loading.StandInMixins;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class TvScreensTest {

    static final BlockState TV = TVBlock.TELEVISION.defaultBlockState();
    /**
     * GRID spans the 20 by 20 layer holding grid offsets 0 to 18; SQUARE spans 6 by 2 by 1,
     * covering a 2 by 2 screen and a lone screen five blocks along x.
     */
    static final Vec3i GRID = new Vec3i(20, 1, 20);
    static final Vec3i SQUARE = new Vec3i(6, 2, 1);

    /**
     * Pairs each television state with its own TVBlockEntity at that position.
     */
    static void place(Level level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, 3);
        level.setBlockEntity(new TVBlockEntity(pos, state));
    }

    static void square(Level level, BlockPos origin, BlockState state) {
        for (int i = 0; i < 4; i++) {
            // i % 2 gives x and i / 2 gives y, so i = 3 places (1, 1, 0).
            place(level, origin.offset(i % 2, i / 2, 0), state);
        }
    }

    static boolean on(Level level, BlockPos pos) {
        return level.getBlockState(pos).getValue(TVBlock.POWER_STATE).isOn();
    }

    static Set<Vec3i> stampAndApply(ServerLevel level, BlockPos origin) {
        for (int i = 0; i < 100; i++) {
            // i = 37 lands at (14, 0, 6); only televisions that findTvs reports are counted.
            place(level, origin.offset(i % 10 * 2, 0, i / 10 * 2), TV);
        }
        TvSpawnPower.apply(level, origin, GRID, 42L, 3);
        Set<Vec3i> lit = new HashSet<>();
        for (BlockPos tv : TvTemplateJoin.findTvs(level, origin, GRID)) {
            if (on(level, tv)) {
                lit.add(tv.subtract(origin));
            }
        }
        return lit;
    }

    static boolean anyLit(StandInLauncher launcher) {
        return !stampAndApply(launcher.server().overworld(), BlockPos.ZERO).isEmpty();
    }

    static boolean litWith(StandInLauncher launcher, boolean option) {
        LiveFeedClientConfig.setTvsSpawnOn(option);
        // 21 ticks pass between changing the option and stamping again.
        launcher.tick(21);
        return anyLit(launcher);
    }

    @Test
    void clientOptOutReachesTheServerAndIsForgotten() throws Exception {
        // The opt-out as the player left it in the options file before the game started.
        Path options = FMLPaths.CONFIGDIR.get().resolve("dungeontrain-client.properties");
        Files.createDirectories(options.getParent());
        // The file is written and reloaded before boot, so the opt-out is in force from the first
        // join.
        Files.writeString(options, "liveFeed.tvsSpawn=false\n");
        reloadOptions();
        StandInLauncher launcher = StandInLauncher.bootWithLocalPlayer("Dev");
        launcher.tick(1);
        assertFalse(anyLit(launcher));
        assertTrue(litWith(launcher, true));
        assertFalse(litWith(launcher, false));
        reloadOptions();
        // Reloading reads false back from the file, so setTvsSpawnOn saved the last change.
        assertFalse(LiveFeedClientConfig.tvsSpawnOn(), "a change is saved");
        launcher.leaveLocalPlayer();
        // The same name rejoining as a remote player sends no client option, so screens light
        // again.
        launcher.joinRemotePlayer("Dev");
        assertTrue(anyLit(launcher));

        TvSpawnPower.setAllowed(StandInLauncher.profile("Dev").getId(), false);
        assertFalse(anyLit(launcher));
        // Eve is offline; after the restart neither Dev nor Eve is opted out.
        TvSpawnPower.setAllowed(StandInLauncher.profile("Eve").getId(), false); // not online
        launcher.stopServer();
        launcher.startServer(1L, "Dev");
        launcher.joinRemotePlayer("Dev");
        launcher.joinRemotePlayer("Eve");
        assertTrue(anyLit(launcher));
        launcher.stopServer();
        // Restores the option and the file for other tests.
        LiveFeedClientConfig.setTvsSpawnOn(true);
        reloadOptions();
        assertTrue(LiveFeedClientConfig.tvsSpawnOn());
    }

    static void reloadOptions() throws Exception {
        var reload = ClientDisplayConfig.class.getDeclaredMethod("reload");
        reload.setAccessible(true);
        // reload is a private static method, so it is invoked reflectively with a null receiver.
        reload.invoke(null);
    }

    @Test
    void seededRollSwitchesScreensOnAtTheirMastersOnly() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel level = launcher.startServer(1L, "Dev").overworld();
        Set<Vec3i> lit = stampAndApply(level, new BlockPos(100, 64, -40));
        for (Vec3i rel : lit) {
            // Every lit position satisfies rollOn with the same seed and 3 for its relative
            // position.
            assertTrue(TvSpawnPower.rollOn(42L, 3, rel));
        }
        // Between 16 and 34 of the 100 screens light, and the same set lights at a different
        // origin, so the roll depends only on relative position.
        assertTrue(lit.size() > 15 && lit.size() < 35);
        assertEquals(lit, stampAndApply(level, new BlockPos(-7, 10, 3)));

        // A 2 by 2 screen rolls once, at its master; a screen already on stays on whatever it rolls.
        long seed = 0;
        // Searches for the first seed under which the master, the top-right cell and the lone
        // screen all roll on.
        while (!(TvSpawnPower.rollOn(seed, 0, BlockPos.ZERO) && TvSpawnPower.rollOn(seed, 0, new Vec3i(1, 1, 0))
                && TvSpawnPower.rollOn(seed, 0, new Vec3i(5, 0, 0)))) {
            seed++;
        }
        BlockPos origin = new BlockPos(0, 200, 0);
        square(level, origin, TV);
        BlockPos lone = origin.offset(5, 0, 0);
        place(level, lone, TV.setValue(TVBlock.POWER_STATE, PowerState.ON));
        // Regrouping first makes the 2 by 2 a single screen whose master is the origin.
        TvTemplateJoin.rejoin(level, origin, SQUARE);
        TvSpawnPower.apply(level, origin, SQUARE, seed, 0);
        assertTrue(on(level, origin) && on(level, lone));
        // (1, 1, 0) rolled on but is a member, so it stays off like the rest of the square.
        assertFalse(on(level, origin.offset(1, 1, 0)) || on(level, origin.above()) || on(level, origin.offset(1, 0, 0)));
        launcher.stopServer();
    }

    @Test
    void rejoinRegrowsScreensAndCarriesTheirDataToTheMaster() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel level = launcher.startServer(1L, "Dev").overworld();
        BlockPos origin = new BlockPos(10, 64, 10);
        // Stamped with a stale connection: a 2 by 2 screen whose master says 5 by 5, and a lone former master.
        BlockState stale = TV.setValue(TVBlock.CONNECTION, ConnectionType.MEMBER);
        // All four cells carry MEMBER, and the origin's entity holds a cassette and claims 5 by 5.
        square(level, origin, stale);
        TVBlockEntity stamped = (TVBlockEntity) level.getBlockEntity(origin);
        stamped.setItem(0, new ItemStack(ModItems.LIVE_CASSETTE.get()));
        stamped.setConnection(5, 5);
        BlockPos lone = origin.offset(3, 0, 0);
        place(level, lone, stale.setValue(TVBlock.CONNECTION, ConnectionType.MASTER));

        TvTemplateJoin.rejoin(level, origin, SQUARE);
        // After rejoin the origin is MASTER, its neighbours are MEMBER, and the lone former master
        // with no neighbours becomes SINGLE.
        assertEquals(List.of(ConnectionType.MASTER, ConnectionType.MEMBER, ConnectionType.MEMBER, ConnectionType.SINGLE),
                Stream.of(origin, origin.above(), origin.offset(1, 1, 0), lone)
                        .map(p -> level.getBlockState(p).getValue(TVBlock.CONNECTION)).toList());
        TVBlockEntity master = (TVBlockEntity) level.getBlockEntity(origin);
        // The master's size shrinks to the real 2 by 2 and it keeps the cassette.
        assertEquals(List.of(2, 2), List.of(master.connectionWidth(), master.connectionHeight()));
        assertTrue(master.getItem(0).is(ModItems.LIVE_CASSETTE.get()));
        assertTrue(level.blockUpdates().contains(origin));

        // An area with no televisions is left alone.
        int updates = level.blockUpdates().size();
        // Five blocks below the origin there are no televisions, so the block update count does
        // not change.
        TvTemplateJoin.rejoin(level, origin.below(5), SQUARE);
        assertEquals(updates, level.blockUpdates().size());
        launcher.stopServer();
    }

    @Test
    void onlyVistasTelevisionIsATelevision() {
        assertTrue(TvBlocks.isTelevision(TV));
        // A null state counts as no television rather than throwing.
        assertFalse(TvBlocks.isTelevision(Blocks.STONE.defaultBlockState()) || TvBlocks.isTelevision((BlockState) null));
    }

    /** Slot 0 of a television of that power, loaded from data whose slot 0 holds the item, then the TAIL handler. */
    static ItemStack loaded(boolean powered, Item item) {
        BlockState state = TV.setValue(TVBlock.POWER_STATE, powered ? PowerState.ON : PowerState.OFF);
        TVBlockEntity saved = new TVBlockEntity(BlockPos.ZERO, state);
        saved.setItem(0, new ItemStack(item));
        TVBlockEntity tv = new TVBlockEntity(BlockPos.ZERO, state);
        // The saved tag is loaded into a fresh entity, so the TAIL handler sees slot 0 as loaded
        // from data.
        CompoundTag data = saved.saveWithoutMetadata(RegistryAccess.EMPTY);
        tv.loadWithComponents(data, RegistryAccess.EMPTY);
        StandInMixins.inject(TVBlockEntity.class, "loadAdditional", "TAIL", tv, data, RegistryAccess.EMPTY,
                new CallbackInfo("loadAdditional", false));
        return tv.getItem(0);
    }

    /** Whether the HEAD handler lets the stack out of the television (Vista's own answer is yes). */
    static boolean canTake(TVBlockEntity tv, ItemStack stack) {
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("canTakeItemThroughFace", true);
        StandInMixins.inject(TVBlockEntity.class, "canTakeItemThroughFace", "HEAD", tv, 0, stack, Direction.DOWN, cir);
        // cir starts as true; a cancelling handler decides the answer, otherwise Vista's own check
        // does.
        return cir.isCancelled() ? cir.getReturnValue() : tv.canTakeItemThroughFace(0, stack, Direction.DOWN);
    }

    /** The mixin is not applied by the stand-in: its two handlers are followed on a television. */
    @Test
    void liveCassetteStaysInAndSlotZeroKeepsOnlyCassettes() {
        StandInLauncher.boot(Dist.DEDICATED_SERVER);
        Item live = ModItems.LIVE_CASSETTE.get();
        TVBlockEntity tv = new TVBlockEntity(BlockPos.ZERO, TV);
        assertFalse(canTake(tv, new ItemStack(live)));
        assertTrue(canTake(tv, new ItemStack(Items.STONE)));

        // Powered, stone in slot 0 is replaced by a live cassette; unpowered, stone is cleared; a
        // live cassette always stays; powered with air leaves slot 0 empty.
        assertTrue(loaded(true, Items.STONE).is(live));
        assertTrue(loaded(false, Items.STONE).isEmpty());
        assertTrue(loaded(false, live).is(live));
        assertTrue(loaded(true, Items.AIR).isEmpty());
    }
}
