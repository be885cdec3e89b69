package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.net.relay.LiveFeedClient;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Close-call watch: while a watch window is open, this polls the live relay chat
 * feed every few seconds and hands any gift offer targeted at this player to
 * {@link LiveGiftClient#onOffer}.
 *
 * <p>Only one window at a time; a later {@link #start} only ever extends it. Polling
 * is skipped while a {@link LiveChatBridge} is connected.
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class LiveCloseCallWatch {

    /** Poll cadence - quick enough to feel immediate, light on the relay. */
    private static final long POLL_MS = 3_000L;

    /** Wall-clock millis the watch is open until; the watch is off after this. */
    private static volatile long untilMs;
    /** Seq cursor into the chat feed; -1 until the first batch is read. */
    private static volatile long cursor = -1L;
    /** Millis of the last poll (rate limit). */
    private static volatile long lastPollMs;
    /** True while a poll is in flight, so ticks don't stack requests. */
    private static final AtomicBoolean inFlight = new AtomicBoolean();

    private LiveCloseCallWatch() {}

    /** Opens (or extends) the watch window; never shortens an open one. */
    public static void start(int durationSeconds) {
        // The multiply is done in long, so large durations cannot overflow int. For example, 30
        // seconds gives now + 30000. A zero or negative duration lands at or before now, so it
        // never opens or shortens a window.
        long until = System.currentTimeMillis() + durationSeconds * 1000L;
        if (until > untilMs) {
            untilMs = until;
        }
    }

    /** True while a watch window is open. */
    public static boolean watching() {
        return System.currentTimeMillis() < untilMs;
    }

    /**
     * Whether the tick should poll. Pure (no Minecraft/UI types) so the cadence +
     * bridge-deferral gate is unit-testable. Polling is deferred while a
     * {@link LiveChatBridge} is connected.
     * A backwards-moving clock also fires a poll.
     */
    static boolean shouldPoll(boolean watching, boolean bridgeConnected, long lastMs, long now) {
        // With lastMs still 0 the first tick polls at once. The now < lastMs term keeps a clock
        // set backwards from stalling polls until it catches up.
        return watching && !bridgeConnected && (now < lastMs || now - lastMs >= POLL_MS);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        long now = System.currentTimeMillis();
        if (mc.player == null || mc.getUser() == null) {
            return;
        }
        if (!shouldPoll(watching(), LiveChatBridge.connected(), lastPollMs, now)) {
            return;
        }
        // This claims the single request slot. Only the success or exception callback below
        // releases it.
        if (!inFlight.compareAndSet(false, true)) {
            return;
        }
        // Stamped when the request starts, so the 3 s cadence counts from send, not from reply.
        lastPollMs = now;

        // Our own UUID in compact form, matched against gift targets.
        UUID me = mc.getUser().getProfileId();
        String myId = me.toString().replace("-", "");

        // Read recent live chat and pick out gift offers aimed at this player.
        LiveFeedClient.chat(LiveFeedClient.viewerBase(LiveFeedClient.Channel.LIVE), cursor).thenAcceptAsync(r -> {
            // Released before the window check, so a dropped reply still frees the slot.
            inFlight.set(false);
            // The window may have closed, or a logout reset it, while the request ran. The reply
            // is then discarded and the cursor is not moved.
            if (!watching()) {
                return;
            }
            cursor = LiveChatRules.nextCursor(cursor,
                    LiveFeedClient.parseChat(r).seq());
            for (LiveFeedClient.GiftOffer gift : LiveFeedClient.parseGiftNotices(r).gifts()) {
                // myId is the dash-free UUID hex; case is ignored when matching the target.
                if (gift.target().equalsIgnoreCase(myId)) {
                    LiveGiftClient.onOffer(gift, LiveFeedClient.Channel.LIVE);
                }
            }
        }, mc).exceptionally(ex -> {
            inFlight.set(false);
            return null;
        });
    }

    /** Clear on disconnect so a stale window never survives into the next world. */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Zero closes the window, and -1 makes the next watch read from a fresh cursor.
        untilMs = 0L;
        cursor = -1L;
    }
}
