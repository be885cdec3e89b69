/*
 * Boots a local single-player game and sends the player an editor packet with redstone off and TNT
 * on. After one tick it checks that the client-side state holds exactly those two flags.
 */
package games.brennan.dungeontrain.net;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.client.EditorRedstoneTntState;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class EditorRedstoneTntPacketTest {

    @Test
    void serverStateReachesTheClientMirror() {
        StandInLauncher launcher = StandInLauncher.bootWithLocalPlayer("Dev");
        ServerPlayer player = launcher.server().getPlayerList().getPlayers().get(0);
        DungeonTrainNet.sendTo(player, new EditorRedstoneTntPacket(false, true));
        // One tick lets the packet be delivered and handled before the client-side state is read.
        launcher.tick(1);
        assertFalse(EditorRedstoneTntState.redstoneOn());
        assertTrue(EditorRedstoneTntState.tntOn());
        launcher.stopServer();
    }
}
