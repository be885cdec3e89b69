/*
 * Checks that a VariantHoverPacket sent by the server reaches VariantHoverHudOverlay within one
 * tick, keeping the order of block ids and the icons flag. It also checks that the empty packet
 * clears both.
 */
package games.brennan.dungeontrain.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.net.VariantHoverPacket;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class VariantHoverHudOverlayTest {

    @Test
    void theServersHoverListReachesTheOverlayInOrderAndEmptyClearsIt() {
        StandInLauncher launcher = StandInLauncher.bootWithLocalPlayer("Builder");
        ServerPlayer player = launcher.server().getPlayerList().getPlayers().get(0);
        List<ResourceLocation> ids = List.of(ResourceLocation.withDefaultNamespace("stone"),
            ResourceLocation.withDefaultNamespace("andesite"));
        // Two ids with icons on; one tick carries the packet to the client.
        DungeonTrainNet.sendTo(player, new VariantHoverPacket(ids, true));
        launcher.tick(1);
        // The list equals the sent one, order included.
        assertEquals(ids, VariantHoverHudOverlay.blockIds());
        assertTrue(VariantHoverHudOverlay.showIcons());
        DungeonTrainNet.sendTo(player, VariantHoverPacket.empty());
        launcher.tick(1);
        // The empty packet leaves an empty list and turns icons off.
        assertEquals(List.of(), VariantHoverHudOverlay.blockIds());
        assertFalse(VariantHoverHudOverlay.showIcons());
        launcher.stopServer();
    }
}
