/*
 * Checks how WorldSettingGate holds a host's world-changing settings until free play is confirmed.
 * Enabling cheats, spectator mode and difficulty changes are held, and confirming through the
 * event classes runs them. Nothing is held without a host or on a dedicated server. Work handed to
 * onServerThread runs on the next tick.
 */
package games.brennan.dungeontrain.cheat;

import static games.brennan.dungeontrain.cheat.WorldSettingGate.*;
import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.event.*;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class WorldSettingGateTest {

    @Test
    void taintingChangesWaitForTheHostToConfirmFreePlay() throws Exception {
        var launcher = StandInLauncher.bootWithLocalPlayer("Host");
        var server = launcher.server();
        var host = server.getPlayerList().getPlayers().get(0);
        var applied = new AtomicInteger();
        Runnable apply = applied::incrementAndGet;
        // Each held change sends the host one message, counted from here.
        int messages = host.systemMessages().size();
        // The held change allows commands when it runs; while it applies, the gate lets a nested
        // cheats change pass.
        assertTrue(holdCheats(server, true, () -> {
            server.getPlayerList().setAllowCommands(true);
            // Not held again inside the confirmed apply.
            assertFalse(holdCheats(server, true, apply));
        }));
        assertTrue(holdGameMode(server, GameType.SPECTATOR, () -> {
            assertTrue(isApplying());
            apply.run();
        }));
        // Survival and adventure pass at once, and the gate does not run apply for them, so the
        // count stays 0.
        for (GameType mode : new GameType[] {GameType.SURVIVAL, GameType.ADVENTURE}) {
            assertFalse(holdGameMode(server, mode, apply));
        }
        assertEquals(messages + 2, host.systemMessages().size());
        // Confirming runs both held changes: the cheats one adds nothing and the spectator one
        // adds one. A second confirm finds nothing held.
        assertTrue(applied.get() == 0 && CheatDetectionEvents.confirmFreePlay(host));
        assertFalse(CheatDetectionEvents.confirmFreePlay(host));
        assertEquals(1, applied.get());
        // Allowing commands sent the host permission level 4.
        assertEquals(4, host.sentPermissionLevel());
        // Stamped now, so the next change passes at once.
        assertFalse(holdGameMode(server, GameType.CREATIVE, apply));

        // Difficulty is held too, a change made inside applying passes, and confirming sets HARD.
        assertTrue(holdDifficulty(server, Difficulty.HARD, false));
        applying(() -> assertFalse(holdDifficulty(server, Difficulty.EASY, false)));
        assertTrue(DifficultyChangeConfirmEvents.confirm(host));
        assertEquals(Difficulty.HARD, server.getDifficulty());

        // A server with no host profile holds nothing.
        var hostAway = new MinecraftServer(2L, null);
        assertFalse(holdCheats(hostAway, true, apply));
        assertFalse(holdDifficulty(hostAway, Difficulty.HARD, false));
        var dedicated = new MinecraftServer(3L, host.getGameProfile()) {
            @Override
            public boolean isDedicatedServer() {
                return true;
            }
        };
        // The host is there as a player, yet a dedicated server holds nothing.
        dedicated.getPlayerList().placeNewPlayer(new ServerPlayer(dedicated, dedicated.overworld(), host.getGameProfile()));
        assertFalse(holdGameMode(dedicated, GameType.CREATIVE, apply));
        assertFalse(holdCheats(dedicated, true, apply));

        assertTrue(onServerThread(server, apply));
        var other = new Thread(() -> onServerThread(server, apply));
        other.start();
        other.join();
        // Neither call ran apply inline; one tick later the count reaches 2.
        assertEquals(1, applied.get());
        launcher.tick(1);
        assertEquals(2, applied.get());
        launcher.stopServer();
    }
}
