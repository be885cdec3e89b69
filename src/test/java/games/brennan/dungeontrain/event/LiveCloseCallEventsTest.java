/*
 * Exercises LiveCloseCallEvents against a local relay, with a local rider and a remote streamer
 * marked live. A rider whose pace puts a run target close is announced to the relay once per
 * stage, and the reply opens the client's watch. The per-player pace map survives leaving the End
 * but is cleared by a real respawn or by logging out. The second test shows that an idle rider, a
 * raised requirement, kid mode, the rider being the streamer, or the streamer being gone each stop
 * the alert. seedPace writes fresh samples straight into the private map before each progress
 * call.
 */
package games.brennan.dungeontrain.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.advancement.CloseCallPace;
import games.brennan.dungeontrain.advancement.CloseCallRules;
import games.brennan.dungeontrain.advancement.requirement.AdvancementRequirements;
import games.brennan.dungeontrain.client.live.LiveCloseCallWatch;
import games.brennan.dungeontrain.player.LiveStreamers;
import games.brennan.dungeontrain.registry.ModDataAttachments;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.LiveRelay;

class LiveCloseCallEventsTest {

    private LiveRelay relay;
    private StandInLauncher launcher;
    private ServerPlayer rider;
    private ServerPlayer streamer;

    @BeforeEach
    void setUp() {
        relay = LiveRelay.start(0);
        // The relay's url is placed in the system property before the launcher boots.
        System.setProperty("dungeontrain.relayBaseUrl", relay.url());
        // The relay opens a stream for the remote player, who is then marked as the server's live
        // streamer.
        relay.openStream("tok", "Streamer");
        launcher = StandInLauncher.bootWithLocalPlayer("Rider");
        rider = launcher.server().getPlayerList().getPlayers().get(0);
        streamer = launcher.joinRemotePlayer("Streamer");
        LiveStreamers.set(launcher.server(), streamer.getUUID());
    }

    @AfterEach
    void tearDown() {
        // The server stops before the relay, so nothing posts to a closed relay during shutdown.
        launcher.stopServer();
        relay.stop();
    }

    @SuppressWarnings("unchecked")
    private static Map<UUID, CloseCallPace> paces() throws Exception {
        // The static PACE map is read by reflection so tests can seed and inspect each player's
        // samples.
        var f = LiveCloseCallEvents.class.getDeclaredField("PACE");
        f.setAccessible(true);
        return (Map<UUID, CloseCallPace>) f.get(null);
    }

    /** A pace 6 minutes long at 2,000 m a minute, so 212,000 m now is 19 minutes from 250,000 m. */
    private void seedPace() throws Exception {
        long now = System.currentTimeMillis();
        // put replaces any earlier pace, so each call starts from the same two samples.
        paces().put(rider.getUUID(), new CloseCallPace(List.of(
                new CloseCallPace.Sample(now - 360_000, 0, 200_000),
                new CloseCallPace.Sample(now - 60_000, 0, 210_000))));
    }

    @Test
    void aCloseRiderIsAnnouncedOncePerStageAndOpensTheWatch() throws Exception {
        seedPace();
        LiveCloseCallEvents.onProgress(rider, 212_000);
        // The alert and its reply finish off the test thread, so this waits up to 300 rounds of
        // one tick plus 10 ms for the watch to open.
        for (int i = 0; i < 300 && !LiveCloseCallWatch.watching(); i++) {
            launcher.tick(1);
            Thread.sleep(10);
        }
        assertTrue(LiveCloseCallWatch.watching(), "a notified reply opens the client's watch");
        assertEquals(1, relay.closeCalls().size());
        assertEquals("Rider", relay.closeCalls().get(0).get("name").getAsString());
        assertEquals(19, relay.closeCalls().get(0).get("minutes").getAsInt());
        // The long run's EARLY stage key is recorded as sent for this life.
        assertEquals(List.of(CloseCallRules.THE_LONG_RUN.key(CloseCallRules.Stage.EARLY)),
                rider.getData(ModDataAttachments.CLOSE_CALLS_SENT_THIS_LIFE.get()));

        // The pace is seeded again so that only the already-sent stage can block a second alert.
        seedPace();
        LiveCloseCallEvents.onProgress(rider, 212_000);
        assertEquals(1, relay.closeCalls().size(), "the same stage is not alerted twice");

        // A respawn with the end-conquered flag true keeps the pace, and one with false drops it.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(rider, true));
        assertTrue(paces().containsKey(rider.getUUID()), "leaving the End is the same life");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(rider, false));
        assertFalse(paces().containsKey(rider.getUUID()), "a new life starts the pace over");
        seedPace();
        launcher.leaveLocalPlayer();
        assertFalse(paces().containsKey(rider.getUUID()), "so does logging out");
        assertFalse(LiveCloseCallWatch.watching(), "logging out closes the watch");
    }

    @Test
    void noAlertWithoutAnotherStreamerOrWithARefusalOrOverride() throws Exception {
        // A last pose stamped exactly AFK_MS ago marks the rider idle, so this progress sends
        // nothing.
        PlayerActivityTracker.LAST.put(rider.getUUID(), new PlayerActivityTracker.Pose(0, 0, 0, 0, 0,
                System.currentTimeMillis() - PlayerActivityTracker.AFK_MS));
        seedPace();
        LiveCloseCallEvents.onProgress(rider, 212_000);
        PlayerActivityTracker.LAST.remove(rider.getUUID());

        var longRun = CloseCallRules.THE_LONG_RUN.id();
        // A requirement of 10,000,000 puts the target far beyond what the seeded pace reaches
        // soon, and null clears the override afterwards.
        AdvancementRequirements.override(longRun, 10_000_000L);
        seedPace();
        LiveCloseCallEvents.onProgress(rider, 212_000);
        AdvancementRequirements.override(longRun, null);

        // Kid mode on the rider blocks the alert until it is switched back off.
        ContentModeMirror.setKid(rider.getUUID(), true);
        seedPace();
        LiveCloseCallEvents.onProgress(rider, 212_000);
        ContentModeMirror.setKid(rider.getUUID(), false);

        // With the rider as the streamer, there is no other streamer to tell.
        LiveStreamers.set(launcher.server(), rider.getUUID());
        seedPace();
        LiveCloseCallEvents.onProgress(rider, 212_000);

        LiveStreamers.set(launcher.server(), streamer.getUUID());
        // The streamer is live again but has left the player list.
        launcher.server().getPlayerList().remove(streamer);
        seedPace();
        LiveCloseCallEvents.onProgress(rider, 212_000);

        // None of the five attempts reached the relay, and none was recorded as sent.
        assertEquals(0, relay.closeCalls().size());
        assertTrue(rider.getData(ModDataAttachments.CLOSE_CALLS_SENT_THIS_LIFE.get()).isEmpty());
    }
}
