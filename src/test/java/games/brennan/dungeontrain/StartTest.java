/*
 * Boots the mod through StandInLauncher on each side and checks what gets registered. The client
 * gets both event subscribers and the clientbound editor packet, and the dedicated server gets
 * only the common subscriber. The example program must end with no server left running.
 */
package games.brennan.dungeontrain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.client.perf.ClientFramePerf;
import games.brennan.dungeontrain.event.ResistanceSoftCapEvents;
import games.brennan.dungeontrain.net.EditorRedstoneTntPacket;

import net.minecraft.network.protocol.PacketFlow;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void clientBootConstructsTheModRegistersSubscribersAndPayloads() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.CLIENT);
        // Booting constructs the mod's main class.
        assertInstanceOf(DungeonTrain.class, launcher.modInstance());
        assertTrue(launcher.subscribers().contains(ResistanceSoftCapEvents.class));
        assertTrue(launcher.subscribers().contains(ClientFramePerf.class));
        assertEquals(PacketFlow.CLIENTBOUND, PacketDistributor.registeredFlow(EditorRedstoneTntPacket.TYPE.id()));
    }

    @Test
    void serverBootLeavesClientSubscribersOut() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        assertTrue(launcher.subscribers().contains(ResistanceSoftCapEvents.class));
        // ClientFramePerf belongs to the client, so a dedicated server boot must leave it out.
        assertFalse(launcher.subscribers().contains(ClientFramePerf.class));
    }

    @Test
    void exampleRunsToItsEnd() {
        standin.Example.main(new String[0]);
        // After main returns the launcher holds no server, so the example stopped whatever it
        // started.
        assertEquals(null, StandInLauncher.current().server());
    }
}
