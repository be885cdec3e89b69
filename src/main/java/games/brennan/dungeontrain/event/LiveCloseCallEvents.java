package games.brennan.dungeontrain.event;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.advancement.AllAtOnceAdvancement;
import games.brennan.dungeontrain.advancement.CloseCallPace;
import games.brennan.dungeontrain.advancement.CloseCallRules;
import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.net.LiveCloseCallPacket;
import games.brennan.dungeontrain.net.relay.LiveFeedClient;
import games.brennan.dungeontrain.player.LiveStreamers;
import games.brennan.dungeontrain.player.PlayerRunState;
import games.brennan.dungeontrain.player.ServerLiveStatus;
import games.brennan.dungeontrain.registry.ModDataAttachments;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.slf4j.Logger;

/**
 * Turns run progress into "close call" alerts for the live stream. Each due pacing sample is
 * compared against the advancements the player has not yet earned; when one is close, the stream is
 * told and the keys are marked as sent for this life so the same call is not repeated.
 *
 * <p>The pacing samples are held in memory only and start over on respawn and on logout.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class LiveCloseCallEvents {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Last pacing state per player, kept in memory only. */
    private static final Map<UUID, CloseCallPace> PACE = new ConcurrentHashMap<>();

    private LiveCloseCallEvents() {}

    /**
     * Feeds a progress reading into the player's pacing. Returns early unless a new sample is due.
     */
    public static void onProgress(ServerPlayer player, double runMeters) {
        // Pacing runs on real time in milliseconds, not game ticks.
        long now = System.currentTimeMillis();
        UUID uuid = player.getUUID();
        // A player with no sample yet starts from the empty pace.
        CloseCallPace pace = PACE.getOrDefault(uuid, CloseCallPace.EMPTY);
        if (!pace.due(now)) {
            return;
        }

        PlayerRunState run = player.getData(ModDataAttachments.PLAYER_RUN_STATE.get());
        CloseCallPace.Sample reading =
                new CloseCallPace.Sample(now, AchievementEvents.effectiveTravelled(run), runMeters);
        // The sample is stored before the alert checks, so pacing keeps moving while alerts are
        // blocked.
        CloseCallPace next = pace.with(reading);
        PACE.put(uuid, next);

        if (!mayAlert(player)) {
            return;
        }
        evaluate(player, next, reading);
    }

    /**
     * Whether alerts may be sent for this player: not AFK, not the streamer, someone else is live,
     * and the player has no refusal on record.
     */
    private static boolean mayAlert(ServerPlayer player) {
        MinecraftServer server = player.server;
        if (PlayerActivityTracker.isAfk(player)) {
            return false;
        }
        if (player.getUUID().equals(LiveStreamers.get(server))) {
            return false; // the streamer is never named on their own stream
        }
        if (!ServerLiveStatus.isSomeoneElseLive(server, player)) {
            return false;
        }
        // A null result means no refusal is on record.
        return LiveGiftServer.refusalFor(player) == null;
    }

    private static void evaluate(ServerPlayer player, CloseCallPace pace,
            CloseCallPace.Sample reading) {
        List<String> sent = player.getData(ModDataAttachments.CLOSE_CALLS_SENT_THIS_LIFE.get());
        CloseCallRules.Found found = CloseCallRules.find(
                pace, reading, t -> eligible(player, t), new HashSet<>(sent));
        if (!found.any()) {
            return;
        }
        // Marked before the request goes out, so a failed delivery is not retried as a repeat call.
        List<String> marked = new ArrayList<>(sent);
        marked.addAll(found.keys());
        // A new immutable list is stored instead of changing the attachment's own list in place.
        player.setData(ModDataAttachments.CLOSE_CALLS_SENT_THIS_LIFE.get(), List.copyOf(marked));

        int minutes = CloseCallRules.minutes(found.etaMs());
        String name = player.getGameProfile().getName();
        LOGGER.info("[DungeonTrain] Close call ({}): {} is ~{} min from {}; telling the stream",
                found.stage(), name, minutes, found.close().get(0).id());
        MinecraftServer server = player.server;
        UUID uuid = player.getUUID();
        LiveFeedClient.closeCall(LiveFeedClient.viewerBase(LiveFeedClient.Channel.LIVE), uuid, name, minutes)
                .whenComplete((r, t) -> server.execute(() -> {
                    // An error, no response or a non-ok reply is only logged; the keys stay
                    // marked, so nothing is retried.
                    if (t != null || r == null || !r.ok()) {
                        LOGGER.debug("[DungeonTrain] Close call for {} not delivered (status {})",
                                name, r == null ? 0 : r.status());
                        return;
                    }
                    // The player may have left while the request was in flight, so they are looked
                    // up again by UUID.
                    ServerPlayer p = server.getPlayerList().getPlayer(uuid);
                    if (p != null && notified(r)) {
                        DungeonTrainNet.sendTo(p, new LiveCloseCallPacket(LiveCloseCallPacket.WATCH_SECONDS));
                    }
                }));
    }

    private static boolean notified(LiveFeedClient.Result r) {
        // The reply must carry a "notified" field set to true; a missing body or field counts as
        // not notified.
        return r.body() != null && r.body().has("notified") && r.body().get("notified").getAsBoolean();
    }

    /** Not yet earned — earned-ness is re-read, never recalled. */
    private static boolean eligible(ServerPlayer player, CloseCallRules.Target t) {
        AdvancementHolder holder = player.server.getAdvancements().get(t.id());
        // An advancement id the server does not know is never eligible.
        if (holder == null || player.getAdvancements().getOrStartProgress(holder).isDone()) {
            return false;
        }
        // "All At Once" no longer counts once any of its rules has been broken.
        return t != CloseCallRules.THE_CHALLENGE || !AllAtOnceAdvancement.anyRuleBroken(player);
    }

    /** A new life begins with clean pacing; returning from the End keeps it. */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // The end-conquered respawn is not a new life.
        if (event.isEndConquered()) {
            return;
        }
        PACE.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clearing on logout keeps the map from growing with departed players.
        PACE.remove(event.getEntity().getUUID());
    }
}
