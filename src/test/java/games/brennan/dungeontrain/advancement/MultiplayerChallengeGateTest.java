/*
 * Checks when challenge advancements are refused. They are allowed while a hosted world is
 * private, and refused to a member once the world is published or on a dedicated server. The tab
 * root, other advancements under it, a null player and replayed grants are let through.
 */
package games.brennan.dungeontrain.advancement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class MultiplayerChallengeGateTest {

    @Test
    void challengesAreRefusedOnlyWhileTheServerIsOpen() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        // Started with a host name, so the world is not multiplayer until it is published.
        MinecraftServer server = launcher.startServer(1L, "Owner");
        ServerPlayer player = launcher.joinRemotePlayer("Owner");
        AdvancementHolder run = server.getAdvancements().get(ResourceLocation.parse("dungeontrain:dungeon_train/the_long_run"));
        AdvancementHolder root = server.getAdvancements().get(MultiplayerChallengeGate.TAB_ROOT);
        // Hangs off the tab root without being one of the gate's members, so it is not refused.
        AdvancementHolder stray = new AdvancementHolder(ResourceLocation.parse("dungeontrain:stray"),
                new Advancement(Optional.of(MultiplayerChallengeGate.TAB_ROOT), Map.of()));

        assertFalse(MultiplayerChallengeGate.shouldBlock(player, run, "reached"));
        server.setPublished(true);
        assertTrue(MultiplayerChallengeGate.shouldBlock(player, run, "reached"));
        assertFalse(MultiplayerChallengeGate.shouldBlock(player, root, "opened"));
        assertFalse(MultiplayerChallengeGate.shouldBlock(player, stray, "x"));
        // With no player there is nothing to refuse.
        assertFalse(MultiplayerChallengeGate.shouldBlock(null, run, "reached"));
        // Grants made while AdvancementProfiles replays are let through, and refusal returns once
        // the replay ends.
        AdvancementProfiles.replay(() -> assertFalse(MultiplayerChallengeGate.shouldBlock(player, run, "reached")));
        assertTrue(MultiplayerChallengeGate.shouldBlock(player, run, "reached"));

        // The gate's members are exactly these three; the tab root is not among them.
        assertEquals(Set.of("dungeontrain:dungeon_train/the_challenge", "dungeontrain:dungeon_train/carts_10000",
                "dungeontrain:dungeon_train/the_long_run"),
                Set.copyOf(MultiplayerChallengeGate.memberIds(server).stream().map(Object::toString).toList()));
        launcher.stopServer();

        // A dedicated server is multiplayer without being opened to LAN.
        MinecraftServer dedicated = launcher.startServer(1L, null);
        assertTrue(MultiplayerChallengeGate.shouldBlock(launcher.joinRemotePlayer("Guest"), run, "reached"));
        assertTrue(MultiplayerChallengeGate.isLocked(dedicated));
        launcher.stopServer();
    }
}
