package games.brennan.dungeontrain.event;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.net.relay.LiveFeedClient;
import games.brennan.dungeontrain.registry.ModItems;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Server-side acceptance of a Live Eye gift.
 *
 * <p><b>The gate is re-checked here</b>, once before the claim is sent to the relay and again
 * when its answer comes back, since the player's state can change in between. The claim goes
 * to {@link LiveFeedClient#viewerBase} for the given channel; a refusal before the claim never
 * reaches the relay.
 *
 * <p>Swap rule: the gifted headpiece goes into the head slot; whatever was worn there moves to
 * the inventory, or is dropped when the inventory is full. The Live Eye is then marked as seen
 * for the player.
 */
public final class LiveGiftServer {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String KEY = "chat.dungeontrain.live_gift.";

    /** Players with a claim in flight; only one claim per player runs at a time. */
    private static final Set<UUID> IN_FLIGHT = ConcurrentHashMap.newKeySet();

    private LiveGiftServer() {}

    /** Why an accept is refused ({@link #refusal} returns null to proceed). */
    public enum Refusal { NOT_ALLOWED, BANNED, HOLDS_ONE, FREE_PLAY, NO_INTERNET }

    /**
     * Pure refusal policy: a minor, or a player without the livestream on, can never accept;
     * otherwise the evaluation order is ban → already holds a Live Eye → stream blocked → no
     * internet. First blocker wins.
     */
    @Nullable
    public static Refusal refusal(boolean kid, boolean livestreamOn, boolean banned,
            boolean holdsLiveEye, boolean streamBlocked, boolean needsInternet) {
        // A minor or a player with the livestream off gets NOT_ALLOWED before anything else is
        // checked, so a banned minor sees NOT_ALLOWED, not BANNED.
        if (kid || !livestreamOn) return Refusal.NOT_ALLOWED;
        if (banned) return Refusal.BANNED;
        if (holdsLiveEye) return Refusal.HOLDS_ONE;
        if (streamBlocked) return Refusal.FREE_PLAY;
        if (needsInternet) return Refusal.NO_INTERNET;
        return null;
    }

    /**
     * Live-world evaluation from the server's mirrors for {@code player} — the exact inputs
     * {@link #refusal} orders.
     */
    @Nullable
    public static Refusal refusalFor(ServerPlayer player) {
        return refusal(ContentModeMirror.isKid(player),
                ContentModeMirror.isLivestreamOn(player),
                LiveModeration.isBanned(player.getUUID()),
                LiveEyeLootResolver.countRealLiveEyes(player.getInventory()) > 0,
                LiveFeedEvents.streamBlocked(player),
                LiveFeedEvents.needsInternet(
                        NetworkConsentMirror.isKnown(player.getUUID()),
                        NetworkConsentMirror.isGranted(player)));
    }

    /**
     * Accept a gift: re-check the gate, claim at the relay, swap-grant the headpiece. The async
     * relay result is marshalled back to the server thread (the player may have logged out in
     * between).
     */
    public static void onAccept(ServerPlayer player, String giftId, LiveFeedClient.Channel channel) {
        if (!LiveFeedClient.isGiftId(giftId)) return;
        // This first gate runs before the relay call, so a refused accept never contacts the
        // relay.
        if (refused(player, false)) return;
        UUID playerId = player.getUUID();
        // Set.add returns false when the id is already present, so a second accept made while a
        // claim is running is dropped without any message.
        if (!IN_FLIGHT.add(playerId)) return; // a claim for this player is already running
        MinecraftServer server = player.server;
        LiveFeedClient.giftClaim(LiveFeedClient.viewerBase(channel), giftId, playerId)
                .whenComplete((r, t) -> server.execute(() -> {
                    // This runs for every outcome, including failure and logout, before any early
                    // return, so a player is never left stuck in the set.
                    IN_FLIGHT.remove(playerId);
                    // The player is looked up again by UUID because the captured ServerPlayer may
                    // belong to a session that has since ended.
                    ServerPlayer p = server.getPlayerList().getPlayer(playerId);
                    if (p == null) return; // left the server — nothing to hand over
                    if (t != null || r == null || !r.ok()) {
                        // With no response (an exception or a null result) the status is 0, so it
                        // falls through to the generic "failed" line. Only 404 and 409 are
                        // reported as expired.
                        int status = r == null ? 0 : r.status();
                        LOGGER.info("[DungeonTrain] Live Eye gift {} not redeemed for {} (status {})",
                                giftId, p.getGameProfile().getName(), status);
                        p.sendSystemMessage(Component.translatable(
                                status == 404 || status == 409
                                        ? KEY + "expired" : KEY + "failed")
                                .withStyle(ChatFormatting.GRAY));
                        return;
                    }
                    // Re-check: the world may have changed during the network round trip.
                    if (refused(p, true)) return;
                    grant(p, r.str("from"));
                }));
    }

    /**
     * Re-run the live world inputs and message the player on refusal. {@code claimed}: the relay
     * has already redeemed the gift, so a refusal now forfeits it.
     */
    private static boolean refused(ServerPlayer player, boolean claimed) {
        Refusal why = refusalFor(player);
        if (why == null) return false;
        LOGGER.info("[DungeonTrain] Live Eye gift accept from {} refused ({}); {}",
                player.getGameProfile().getName(), why,
                claimed ? "the gift was already redeemed at the relay and is forfeited" : "the gift stays unspent");
        // Only FREE_PLAY and NO_INTERNET get their own line. Every other refusal shows the generic
        // failed message.
        player.sendSystemMessage(switch (why) {
            case FREE_PLAY -> Component.translatable("chat.dungeontrain.live.free_play")
                    .withStyle(ChatFormatting.GRAY);
            case NO_INTERNET -> LiveFeedEvents.needsInternetLine();
            default -> Component.translatable(KEY + "failed").withStyle(ChatFormatting.GRAY);
        });
        return true;
    }

    /** The swap rule + delivery for an accepted, gate-passing gift. */
    private static void grant(ServerPlayer player, String from) {
        // The worn stack is copied before the slot is overwritten so it survives setItemSlot.
        ItemStack worn = player.getItemBySlot(EquipmentSlot.HEAD).copy();
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.LIVE_HEADPIECE.get()));
        // An empty head slot moves nothing. When add reports the inventory cannot take the stack,
        // it is dropped at the player instead.
        if (!worn.isEmpty() && !player.getInventory().add(worn)) player.drop(worn, false);
        // Mark the Live Eye as seen for this player.
        LiveEyeLootResolver.markSeen(player);
        // A null or blank sender name is shown as "Someone".
        String giver = from == null || from.isBlank() ? "Someone" : from;
        player.sendSystemMessage(Component.translatable(KEY + "received", giver)
                .withStyle(ChatFormatting.GOLD));
        LOGGER.info("[DungeonTrain] {} received a Live Eye gifted by {}",
                player.getGameProfile().getName(), giver);
    }
}
