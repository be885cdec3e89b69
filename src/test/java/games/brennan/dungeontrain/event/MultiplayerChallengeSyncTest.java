/*
 * Checks that challenge locks follow the server's multiplayer state and reach the client. A
 * private world leaves the long run unlocked. Publishing it locks the long run, but not the
 * challenges tab, within the next checks. A joining guest gets a snapshot of the member ids. The
 * local player leaving unlocks the long run again. The client's revision rises once per real
 * change, and a stopped server leaves no lock state for the next start.
 */
package games.brennan.dungeontrain.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.advancement.MultiplayerChallengeGate;
import games.brennan.dungeontrain.client.ChallengesLockedClient;
import games.brennan.dungeontrain.net.ChallengesLockedPacket;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class MultiplayerChallengeSyncTest {

    private static final ResourceLocation RUN = ResourceLocation.parse("dungeontrain:dungeon_train/the_long_run");

    @Test
    void lockFollowsLoginTicksAndLogout() {
        StandInLauncher launcher = StandInLauncher.bootWithLocalPlayer("Host");
        launcher.tick(20);
        // The revision is taken after 20 settling ticks, so later changes are counted from a
        // steady state.
        int revision = ChallengesLockedClient.revision();
        assertFalse(ChallengesLockedClient.isLocked(RUN));

        launcher.server().setPublished(true);
        launcher.tick(20);
        assertTrue(ChallengesLockedClient.isLocked(RUN));
        assertFalse(ChallengesLockedClient.isLocked(ResourceLocation.parse("dungeontrain:dungeon_train/tab_challenges")));
        assertEquals(revision + 1, ChallengesLockedClient.revision());
        launcher.tick(20);
        // Another 20 ticks with nothing changed must not bump the revision.
        assertEquals(revision + 1, ChallengesLockedClient.revision());

        ServerPlayer guest = launcher.joinRemotePlayer("Guest");
        // The guest's only lock packet is the login snapshot built from
        // MultiplayerChallengeGate.memberIds.
        assertEquals(List.of(new ChallengesLockedPacket(MultiplayerChallengeGate.memberIds(launcher.server()))),
                guest.sentPayloads().stream().filter(ChallengesLockedPacket.class::isInstance).toList());

        launcher.leaveLocalPlayer();
        assertFalse(ChallengesLockedClient.isLocked(RUN));
        assertEquals(revision + 2, ChallengesLockedClient.revision());
        launcher.stopServer();
    }

    @Test
    void aStoppedServerLeavesNoStateForTheNext() {
        StandInLauncher launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        // The same launcher starts two servers in turn, and the second must see exactly the
        // packets the first did.
        for (int run = 0; run < 2; run++) {
            launcher.startServer(1L, "Owner");
            ServerPlayer guest = launcher.joinRemotePlayer("Guest");
            launcher.tick(20);
            // The login snapshot, then the new server's first check.
            assertEquals(List.of(new ChallengesLockedPacket(List.of()), new ChallengesLockedPacket(List.of())),
                    guest.sentPayloads().stream().filter(ChallengesLockedPacket.class::isInstance).toList());
            launcher.stopServer();
        }
    }
}
