/*
 * Checks the Jade integration for the live headpiece: the server data providers for containers and
 * decorated pots, and the client ray-trace and render callbacks. The helpers place a block entity,
 * register it with the level and put one headpiece in slot 0, so every container starts out
 * holding the item. Looking at a container leaves that item in place until the server player wears
 * the headpiece on the head slot; after that, the same lookups empty slot 0 of both the chest and
 * the pot. The client tests check that an infested block is shown as its host and that other
 * lookups pass through unchanged.
 */
package games.brennan.dungeontrain.compat.jade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.InfestedBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.DecoratedPotBlockEntity;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

import snownee.jade.api.BlockAccessor;
import snownee.jade.impl.JadeStandIn;

class LiveEyeJadePluginTest {

    static final BlockPos A = BlockPos.ZERO;

    /**
     * The bound requires both BlockEntity and Container, so the same helper can fill a chest or a
     * pot; flag 3 both notifies neighbours and sends the change to clients.
     */
    static <T extends BlockEntity & Container> T place(Level level, T be) {
        level.setBlock(be.getBlockPos(), be.getBlockState(), 3);
        level.setBlockEntity(be);
        be.setItem(0, new ItemStack(eye()));
        return be;
    }

    static Item eye() {
        return ModItems.LIVE_HEADPIECE.get();
    }

    static BaseContainerBlockEntity chest(Level level) {
        // An anonymous subclass of the abstract container with 9 slots, set on stone at the
        // origin.
        return place(level, new BaseContainerBlockEntity(A, Blocks.STONE.defaultBlockState(), 9) {});
    }

    @Test
    void serverPlayersLookingAtContainersResolveTheirLiveEyeLoot() throws Exception {
        StandInLauncher launcher = StandInLauncher.bootWithLocalPlayer("Dev");
        JadeStandIn jade = JadeStandIn.load(launcher.dist());
        // Provider types are registered in this order, containers first, then decorated pots.
        assertEquals(List.of(BaseContainerBlockEntity.class, DecoratedPotBlockEntity.class),
                jade.blockDataProviders.stream().map(JadeStandIn.BlockDataProvider::type).toList());
        ServerPlayer player = launcher.server().getPlayerList().getPlayers().get(0);
        BaseContainerBlockEntity chest = chest(player.level());
        // The pot takes the chest's stone state and sits one block above it.
        DecoratedPotBlockEntity pot = place(player.level(), new DecoratedPotBlockEntity(A.above(), chest.getBlockState()));
        jade.serverData(JadeStandIn.lookAt(player, A));
        assertTrue(chest.getItem(0).is(eye()));

        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(eye()));
        LocalPlayer local = Minecraft.getInstance().player;
        BaseContainerBlockEntity clientChest = chest(local.level());
        // A lookup by the local player leaves the client chest holding its item.
        jade.serverData(JadeStandIn.lookAt(local, A));
        assertTrue(clientChest.getItem(0).is(eye()));

        jade.serverData(JadeStandIn.lookAt(player, A));
        jade.serverData(JadeStandIn.lookAt(player, A.above()));
        assertTrue(chest.getItem(0).isEmpty() && pot.getTheItem().isEmpty());
        launcher.stopServer();
    }

    @Test
    void clientCallbacksShowInfestedBlocksAsTheirHostAndLetTooltipsDraw() throws Exception {
        StandInLauncher launcher = StandInLauncher.bootWithLocalPlayer("Dev");
        JadeStandIn jade = JadeStandIn.load(launcher.dist());
        // The same client instance is registered as both the before-render and the after-render
        // callback.
        assertEquals(List.of(LiveEyeJadeClient.INSTANCE), jade.beforeRenderCallbacks);
        assertEquals(jade.beforeRenderCallbacks, jade.afterRenderCallbacks);
        LocalPlayer local = Minecraft.getInstance().player;
        // Infested stone with a pot entity placed in it; the ray trace reports plain stone with no
        // block entity, and rendering still goes ahead.
        local.level().setBlock(A, new InfestedBlock(Blocks.STONE).defaultBlockState(), 3);
        place(local.level(), new DecoratedPotBlockEntity(A, local.level().getBlockState(A)));
        BlockAccessor shown = (BlockAccessor) jade.rayTrace(JadeStandIn.lookAt(local, A));
        assertEquals(Blocks.STONE.defaultBlockState(), shown.getBlockState());
        assertNull(shown.getBlockEntity());
        assertTrue(jade.render(shown));

        // Creative, spectator, another block, a miss: unchanged.
        for (boolean creative : new boolean[] {true, false}) {
            // setModes first makes the player creative, then spectator; in both modes the accessor
            // comes back as the very same object.
            local.setModes(creative, !creative);
            BlockAccessor real = JadeStandIn.lookAt(local, A);
            assertSame(real, jade.rayTrace(real));
        }
        local.setModes(false, false);
        BlockAccessor air = JadeStandIn.lookAt(local, A.above());
        assertSame(air, jade.rayTrace(air));
        // A lookup with null arguments yields null rather than an accessor.
        assertNull(jade.rayTraceCallbacks.get(0).onRayTrace(null, null, null));
        launcher.stopServer();
    }
}
