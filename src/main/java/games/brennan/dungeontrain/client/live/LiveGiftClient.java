package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.chat.ChatClick;
import games.brennan.dungeontrain.client.ChatClickActions;
import games.brennan.dungeontrain.config.ClientDisplayConfig;
import games.brennan.dungeontrain.event.LiveEyeLootResolver;
import games.brennan.dungeontrain.net.ClientActionPacket;
import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.net.LiveGiftAcceptPacket;
import games.brennan.dungeontrain.net.relay.LiveFeedClient;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/**
 * Client side of a Live Eye gift:
 *
 * <ol>
 *   <li><b>Joins</b> - {@link #onJoin} shows a Give prompt for a join, throttled to
 *       one per {@link #PROMPT_GAP_MS}; close-call joins always prompt.</li>
 *   <li><b>Offers</b> - {@link #onOffer} shows an Accept/Decline prompt for a
 *       received {@link LiveFeedClient.GiftOffer}; an accept is sent to the server
 *       as a {@link LiveGiftAcceptPacket}.</li>
 * </ol>
 *
 * <p>Offers are ignored when the player can't receive an eye (see
 * {@link #canReceive(boolean, boolean, boolean, boolean, boolean)}). The chat parse
 * lives in {@link LiveFeedClient}; the close-call polling in {@link LiveCloseCallWatch}.
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class LiveGiftClient {

    /** At most one prompt per this window so a busy chat doesn't spam the screen. */
    public static final long PROMPT_GAP_MS = 12 * 60_000L;

    /** Chat click action for this feature. */
    static final String CLICK_ACTION = "live-gift";
    private static final String KEY = "chat.dungeontrain.live_gift.";
    private static final String CLOSE_KEY = "chat.dungeontrain.live.close_call.";
    /** Size cap for the pending maps and the seen-gift set. */
    private static final int CAP = 32;

    /**
     * Timestamp of the last throttled prompt; all joins share a gate. Starts
     * below zero so the very first join always prompts.
     */
    private static long lastPromptMs = -1L;

    /** Pending join offers: {@code joinId -> name}. */
    private static final Map<String, String> PROMPTED_JOINS = new LinkedHashMap<>();

    /** A received gift offer awaiting Accept/Decline. */
    private record Offer(String from, LiveFeedClient.Channel channel) {}

    /** Pending offers: {@code giftId -> sender and the channel it came from}. */
    private static final Map<String, Offer> OFFERS = new LinkedHashMap<>();

    /** Gift ids we've already processed so a redelivered notice can't prompt twice. */
    private static final Set<String> SEEN_GIFTS = new LinkedHashSet<>();

    private LiveGiftClient() {}

    /**
     * Whether the player can be offered a Live Eye: not in kid mode, streaming
     * allowed, not already holding a real Live Eye, not blocked by free-play, and
     * ffmpeg usable.
     */
    public static boolean canReceive(boolean kid, boolean streamingOn, boolean holdsLiveEye,
            boolean freePlay, boolean ffmpegUsable) {
        // All five conditions must hold; any single one blocks the offer.
        return !kid && streamingOn && !holdsLiveEye && !freePlay && ffmpegUsable;
    }

    /** Client convenience: reads the eligibility state for the local player. */
    public static boolean canReceive(Minecraft mc) {
        // With no player, offers are ignored and accepts are refused as expired.
        if (mc.player == null) return false;
        return canReceive(ClientDisplayConfig.isKidMode(),
                LiveEyeEligibility.streamingAllowed(),
                LiveEyeLootResolver.countRealLiveEyes(mc.player.getInventory()) > 0,
                LiveEyeEligibility.freePlayBlocks(mc.player),
                LiveEyeEligibility.ffmpegUsable());
    }

    /** True when a new prompt is allowed: never shown before, or outside the window. */
    public static boolean shouldPrompt(long lastMs, long now) {
        // The gap is 12 * 60000 = 720000 ms. A clock that moved backwards also allows a prompt
        // instead of blocking until it catches up.
        return lastMs < 0L || now < lastMs || now - lastMs >= PROMPT_GAP_MS;
    }

    // ----------------------------- join path

    /**
     * Reacts to a join: close calls go to {@link #onCloseCall}; otherwise a
     * throttled Give prompt is shown.
     */
    public static void onJoin(LiveFeedClient.GiftJoin join) {
        // Close calls skip the throttle and leave lastPromptMs untouched, so they don't delay the
        // next ordinary prompt.
        if (join.closeCall()) {
            onCloseCall(join);
            return;
        }

        long now = System.currentTimeMillis();
        if (!shouldPrompt(lastPromptMs, now)) {
            return;
        }
        // Only throttled joins stamp the shared gate.
        lastPromptMs = now;
        // Recorded so a later Give click can find the name. Past 32 pending joins the oldest is
        // dropped and its button reports expired.
        put(PROMPTED_JOINS, join.joinId(), join.name());

        MutableComponent line = Component.translatable(KEY + "prompt", join.name())
                .withStyle(ChatFormatting.LIGHT_PURPLE)
                .append(Component.literal(" "))
                .append(button(KEY + "give", ChatClick.event(CLICK_ACTION, "give", join.joinId()),
                        ChatFormatting.GOLD, false));
        Minecraft.getInstance().gui.getChat().addMessage(line);
    }

    /** Close-call join: shows the close-call Give prompt without the throttle. */
    private static void onCloseCall(LiveFeedClient.GiftJoin join) {
        put(PROMPTED_JOINS, join.joinId(), join.name());
        MutableComponent line = Component.translatable(CLOSE_KEY + "prompt", join.name())
                .withStyle(ChatFormatting.LIGHT_PURPLE)
                .append(Component.literal(" "))
                .append(button(CLOSE_KEY + "give", ChatClick.event(CLICK_ACTION, "give", join.joinId()),
                        ChatFormatting.GOLD, false));
        Minecraft.getInstance().gui.getChat().addMessage(line);
    }

    // ----------------------------- offer path

    /**
     * A gift offer arrived. Show the Accept/Decline prompt once per gift id,
     * no throttle.
     */
    public static void onOffer(LiveFeedClient.GiftOffer offer, LiveFeedClient.Channel channel) {
        // The id is marked seen before the eligibility check. An offer ignored while ineligible
        // therefore never prompts, even if the same notice arrives again later.
        if (!SEEN_GIFTS.add(offer.giftId())) {
            return;
        }
        // This trims to the 32 newest ids. An evicted id can prompt again if it is redelivered.
        if (SEEN_GIFTS.size() > CAP) {
            SEEN_GIFTS.remove(SEEN_GIFTS.iterator().next());
        }
        if (!canReceive(Minecraft.getInstance())) {
            return;
        }
        // Kept so Accept/Decline can find the channel; a repeat id moves to the newest slot.
        put(OFFERS, offer.giftId(), new Offer(offer.from(), channel));

        // During a close-call watch the offer uses the close-call wording.
        String offerKey = LiveCloseCallWatch.watching()
                ? CLOSE_KEY + "offer"
                : KEY + "offer";
        MutableComponent line = Component.translatable(offerKey, offer.from())
                .withStyle(ChatFormatting.LIGHT_PURPLE)
                .append(Component.literal(" "))
                .append(button(KEY + "accept", ChatClick.event(CLICK_ACTION, "accept", offer.giftId()),
                        ChatFormatting.GREEN, true))
                .append(Component.literal(" "))
                .append(button(KEY + "decline", ChatClick.event(CLICK_ACTION, "decline", offer.giftId()),
                        ChatFormatting.GRAY, true));
        Minecraft.getInstance().gui.getChat().addMessage(line);
    }

    // ----------------------------- chat-click wiring

    public static void registerClicks() {
        // Click arguments are the verb, then the id. Fewer than two means there is nothing to act
        // on.
        ChatClickActions.register(CLICK_ACTION, list -> {
            if (list.size() < 2) {
                return;
            }
            String id = list.get(1);
            switch (list.get(0)) {
                case "give" -> give(id);
                case "accept" -> answer(id, true);
                case "decline" -> answer(id, false);
                default -> { /* unknown verb - ignore */ }
            }
        });
    }

    /** Forget pending offers on disconnect so a stale click can't redeem next world. */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // SEEN_GIFTS and lastPromptMs are kept, so gifts already seen stay suppressed in the next
        // world.
        PROMPTED_JOINS.clear();
        OFFERS.clear();
    }

    private static int give(String joinId) {
        Minecraft mc = Minecraft.getInstance();
        // The remove makes each Give button single-use; a second click reports expired.
        String name = PROMPTED_JOINS.remove(joinId);
        String token = LiveStreamController.get().streamToken();
        // The join entry is already consumed here, so a missing token also makes that button dead.
        if (name == null || token == null) {
            say(mc, Component.translatable(KEY + "give_expired").withStyle(ChatFormatting.GRAY));
            return 0;
        }
        say(mc, Component.translatable(KEY + "offered", name).withStyle(ChatFormatting.GRAY));
        // Ask the relay to send the gift; a failure is reported in chat.
        LiveFeedClient.gift(DungeonTrain.relayBaseUrl(), token, joinId).thenAcceptAsync(r -> {
            // Runs on the client thread via mc. A relay refusal is only reported, never retried.
            if (!r.ok()) {
                say(mc, Component.translatable(KEY + "give_failed", name).withStyle(ChatFormatting.GRAY));
                return;
            }
            // Tell the server the gift went through.
            if (mc.getConnection() != null) {
                DungeonTrainNet.sendToServer(new ClientActionPacket("gifted_live_eye"));
            }
        }, mc);
        return 1;
    }

    private static int answer(String giftId, boolean accept) {
        Minecraft mc = Minecraft.getInstance();
        // The remove makes Accept/Decline single-use. An accept is refused if the player has since
        // become ineligible, but a decline is not.
        Offer pending = OFFERS.remove(giftId);
        if (pending == null || mc.getConnection() == null || (accept && !canReceive(mc))) {
            say(mc, Component.translatable(KEY + "expired").withStyle(ChatFormatting.GRAY));
            return 0;
        }
        if (!accept) {
            say(mc, Component.translatable(KEY + "declined").withStyle(ChatFormatting.GRAY));
            return 1;
        }
        // The flag is true only for offers that came from the DEV channel.
        DungeonTrainNet.sendToServer(new LiveGiftAcceptPacket(giftId, pending.channel() == LiveFeedClient.Channel.DEV));
        return 1;
    }

    /**
     * Async replies can land after logout, when there is no player to show chat to.
     */
    private static void say(Minecraft mc, Component line) {
        if (mc.player != null) {
            mc.gui.getChat().addMessage(line);
        }
    }

    /** Insertion-ordered put that trims the oldest entries beyond the cap. */
    private static <V> void put(Map<String, V> map, String key, V value) {
        // put on an existing key keeps its old position in a LinkedHashMap. Removing first moves
        // the key to newest, so eviction stays oldest-first.
        map.remove(key);
        map.put(key, value);
        while (map.size() > CAP) {
            map.remove(map.keySet().iterator().next());
        }
    }

    /** A {@code [Label]} button, optionally with the shared {@code .tip} hover. */
    private static Component button(String key, ClickEvent click, ChatFormatting colour, boolean tip) {
        // The hover text uses the button key plus ".tip", so each tipped button needs that
        // translation.
        return Component.literal("[").append(Component.translatable(key)).append("]")
                .withStyle(s -> {
                    Style style = s.withColor(colour).withBold(true).withClickEvent(click);
                    return tip
                            ? style.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                    Component.translatable(key + ".tip")))
                            : style;
                });
    }
}
