package games.brennan.dungeontrain.logrequest;

import com.mojang.logging.LogUtils;

import games.brennan.discordpresence.compat.DiscordCommandHooks;
import games.brennan.discordpresence.discord.DiscordService;
import games.brennan.dungeontrain.discord.DiscordMarkdown;
import games.brennan.dungeontrain.event.ContentModeMirror;
import games.brennan.dungeontrain.event.DevMessageConsent;
import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.net.LogRequestPromptPacket;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Runs both developer log requests: the thread command (prompt, 10-minute
 * answer window, then a 2-minute upload window) and the live request, which is
 * throttled per player with a 60-second gap.
 *
 * <p>Every non-delivery on these paths is reported through
 * {@link DeliveryFailureReport}.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class LogRequestManager {

	private static final Logger LOGGER = LogUtils.getLogger();

	/** Label for the request-shaped log upload. */
	public static final String UPLOAD_LABEL = "Developer request";

	/** How long the player has to answer the prompt. */
	static final long ANSWER_WINDOW_MS = 10 * 60_000L;

	/** Once the player says yes, the client has this long to upload. */
	static final long UPLOAD_WINDOW_MS = 2 * 60_000L;

	/** The shortest gap between live-logs requests per player. */
	static final long LIVE_GAP_MS = 60_000L;

	/** Where a log request came from. */
	public enum Origin { THREAD, LIVE }

	/** What the player's single answer can say. BLOCKED is the client's dev-chat gate. */
	public enum Answer { SEND, DECLINE, BLOCKED }

	/** @param deadlineMs end of the answer window, or end of the send window once answered SEND */
	record Pending(int id, Origin origin, long deadlineMs, boolean sending,
					@Nullable DiscordCommandHooks.Reply reply) {

		/**
		 * Keeps the id and reply so the upload outcome still reaches the same thread.
		 */
		Pending sendingUntil(long newDeadlineMs) {
			return new Pending(id, origin, newDeadlineMs, true, reply);
		}
	}

	/**
	 * At most one request per player, either awaiting an answer or awaiting the upload.
	 */
	private static final Map<UUID, Pending> PENDING = new ConcurrentHashMap<>();
	/** Live requests' throttle state per player; cleared when the server stops. */
	private static final Map<UUID, LiveRequestThrottle.State> LIVE =
			new ConcurrentHashMap<>();
	/**
	 * Ids start at 1; the client rejects ids below 1 and uses -1 for none.
	 */
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	private LogRequestManager() {
	}

	/** True for the exact text commands, `/bug` and `!bug`. */
	public static boolean isCommand(@Nullable String content) {
		if (content == null) return false;
		// Trimmed and case-insensitive, so " /BUG " matches but "/bug now" does not.
		String c = content.trim().toLowerCase(Locale.ROOT);
		return c.equals("/bug") || c.equals("!bug");
	}

	/** True for the exact text forms, `/version` and `!version`, with up to two args. */
	public static boolean isVersionCommand(@Nullable String content) {
		if (content == null) return false;
		// "!version a b" matches; a third argument or "/versions" does not.
		return content.trim().toLowerCase(Locale.ROOT).matches("[/!]version(\\s+\\S+){0,2}");
	}

	// ---- live request ----

	/**
	 * Handle one live-logs request for this player. Rate-limited per player via
	 * {@link LiveRequestThrottle}; a request arriving too soon is reported
	 * (posted only when the throttle says so) instead of prompting.
	 */
	public static void onLiveRequest(ServerPlayer player) {
		UUID uuid = player.getUUID();
		LiveRequestThrottle.Decision decision = LiveRequestThrottle.arrive(
				LIVE.getOrDefault(uuid, LiveRequestThrottle.State.NONE),
				System.currentTimeMillis(), LIVE_GAP_MS);
		// The new state is stored even when the request is too soon, so the next arrival is
		// measured from it.
		LIVE.put(uuid, decision.next());
		if (decision.tooSoon()) {
			// When the throttle says not to post, the failure is only logged.
			DeliveryFailureReport.report(null, player, name(player),
					DeliveryFailureReport.Reason.TOO_SOON, decision.post());
			return;
		}
		// Live requests have no reply, so their failures are posted for the player.
		request(player, Origin.LIVE, null);
	}

	// ---- thread /bug command ----

	/** Handles the command from a thread; the request itself runs on the server thread. */
	public static void onThreadCommand(@Nullable UUID owner, DiscordCommandHooks.Reply reply) {
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		// With no linked owner or no running server, the failure is reported at once from the
		// calling thread.
		if (owner == null || server == null) {
			DeliveryFailureReport.report(reply, null, null, DeliveryFailureReport.Reason.NOT_IN_WORLD);
			return;
		}
		// The player lookup and the request run on the server thread.
		server.execute(() -> {
			ServerPlayer player = server.getPlayerList().getPlayer(owner);
			if (player == null) {
				DeliveryFailureReport.report(reply, null, null, DeliveryFailureReport.Reason.NOT_IN_WORLD);
				return;
			}
			request(player, Origin.THREAD, reply);
		});
	}

	/**
	 * Ask one player: check the block reasons, register the pending answer on
	 * the 10-minute answer window, then send the prompt.
	 */
	private static void request(ServerPlayer player, Origin origin, @Nullable DiscordCommandHooks.Reply reply) {
		UUID uuid = player.getUUID();
		Pending pending = PENDING.get(uuid);

		// Kid mode outranks the other reasons; see blockReason.
		DeliveryFailureReport.Reason blocked = blockReason(
				ContentModeMirror.isKid(player),
				DevMessageConsent.isDevChatOff(uuid),
				pending != null);
		if (blocked != null) {
			DeliveryFailureReport.report(reply, player, name(player), blocked,
					postBlocked(uuid, origin, blocked, pending));
			return;
		}

		// An id is taken only once every block has passed, so blocked requests use no id.
		int id = NEXT_ID.getAndIncrement();
		// Registered before the prompt goes out so an immediate answer finds it.
		PENDING.put(player.getUUID(), new Pending(id, origin,
				System.currentTimeMillis() + ANSWER_WINDOW_MS, false, reply));
		DungeonTrainNet.sendTo(player, new LogRequestPromptPacket(id));
		LOGGER.info("[DungeonTrain] Developer log request #{} ({}) sent to {}", id, origin, name(player));
	}

	/**
	 * Whether a blocked request should be posted: thread requests always post;
	 * live requests ask the throttle, keyed by the pending id (-1 when none).
	 */
	private static boolean postBlocked(UUID uuid, Origin origin,
									   DeliveryFailureReport.Reason blocked, @Nullable Pending pending) {
		if (origin != Origin.LIVE) return true;
		LiveRequestThrottle.Decision decision = LiveRequestThrottle.blocked(
				LIVE.getOrDefault(uuid, LiveRequestThrottle.State.NONE),
				blocked, pending == null ? -1 : pending.id());
		LIVE.put(uuid, decision.next());
		return decision.post();
	}

	/**
	 * Why a new request must not go out, or null when it may. Order:
	 * kid > dev chat off > already pending.
	 */
	@Nullable
	static DeliveryFailureReport.Reason blockReason(boolean kid, boolean devChatOff, boolean alreadyPending) {
		if (kid) return DeliveryFailureReport.Reason.KID_MODE;
		if (devChatOff) return DeliveryFailureReport.Reason.DEV_CHAT_OFF;
		if (alreadyPending) return DeliveryFailureReport.Reason.ALREADY_PENDING;
		return null;
	}

	// ---- player answered ----

	public static void onAnswer(ServerPlayer player, int id, Answer answer) {
		Pending p = PENDING.get(player.getUUID());
		// Once SEND is committed, later answers are dropped, so a DECLINE can't cancel an upload
		// in progress.
		if (p == null || p.id() != id || p.sending()) return; // stale or forged: drop

		switch (answer) {
			// SEND reports nothing yet; the outcome is reported when the upload lands or fails.
			case SEND -> PENDING.put(player.getUUID(), p.sendingUntil(System.currentTimeMillis() + UPLOAD_WINDOW_MS));
			case DECLINE -> {
				PENDING.remove(player.getUUID());
				DeliveryFailureReport.report(p.reply(), player, name(player),
						DeliveryFailureReport.Reason.DECLINED);
			}
			// dev chat turned off between prompt and answer: reported like a decline
			case BLOCKED -> {
				PENDING.remove(player.getUUID());
				DeliveryFailureReport.report(p.reply(), player, name(player),
						DeliveryFailureReport.Reason.DEV_CHAT_OFF);
			}
		}
	}

	/**
	 * The client uploaded after a yes: only accepted while a committed send is
	 * pending. Runs {@code post}, then tells the developer whether the upload
	 * landed.
	 */
	public static void acceptRequestedUpload(ServerPlayer player, Supplier<CompletableFuture<Boolean>> post) {
		UUID uuid = player.getUUID();
		Pending p = PENDING.get(uuid);
		// Accepted only after SEND and while now ≤ deadline.
		if (consumable(p, System.currentTimeMillis()) == null) return; // unrequested or expired
		// Removed before posting, so a second upload for the same request is rejected.
		PENDING.remove(uuid); // one upload per request
		MinecraftServer server = player.server;
		// the future's value says whether the post succeeded; anything but true is a failure
		CompletableFuture<Boolean> outcome;
		try {
			// If post can't even start, that counts as a failed outcome so the developer still
			// hears about it.
			outcome = post.get();
		} catch (Throwable t) {
			LOGGER.warn("[DungeonTrain] requested log upload failed to start: {}", t.toString());
			outcome = CompletableFuture.completedFuture(false);
		}
		// The future can complete on another thread, so the ping is moved to the server thread. An
		// exceptional completion gives ok null, which takes the failure branch.
		outcome.whenComplete((ok, err) -> server.execute(() -> {
			if (Boolean.TRUE.equals(ok)) {
				pingDeveloper(player);
			} else {
				// p still holds the reply although it was removed from PENDING.
				pingDeveloperUploadFailed(player, p);
			}
		}));
	}

	/**
	 * The upload handler's gate: only a request answered SEND and still inside
	 * its upload window may be consumed.
	 */
	@Nullable
	static Pending consumable(@Nullable Pending p, long now) {
		// The deadline is inclusive; now equal to the deadline is still accepted, matching the
		// tick sweep.
		return p == null || !p.sending() || now > p.deadlineMs() ? null : p;
	}

	/** Tells the developer the requested logs were sent. */
	public static void pingDeveloper(ServerPlayer player) {
		ping(player,
				"\uD83D\uDCCE Logs sent at your request — " + DiscordMarkdown.escape(name(player)),
				"They approved the developer log request; the files are in the bug report above.");
	}

	/** Tells the developer the player approved but the upload didn't arrive. */
	static void pingDeveloperUploadFailed(ServerPlayer player, Pending p) {
		ping(player,
				"\uD83D\uDCCE Logs approved but didn't arrive — " + DiscordMarkdown.escape(name(player)),
				"They approved the developer log request, but the upload dropped before it reached Discord (a network drop or timeout on their side). Ask them to try /bug again.");
		// Only thread requests carry a reply; live ones get the ping and the log line.
		if (p.reply() != null) {
			try {
				p.reply().send(DeliveryFailureReport.line(name(player), DeliveryFailureReport.Reason.UPLOAD_FAILED));
			} catch (Throwable t) {
				LOGGER.warn("[DungeonTrain] log-request upload-failed reply failed: {}", t.toString());
			}
		}
		LOGGER.info("[DungeonTrain] {}", DeliveryFailureReport.line(name(player),
				DeliveryFailureReport.Reason.UPLOAD_FAILED));
	}

	private static void ping(ServerPlayer player, String title, String description) {
		try {
			DiscordService.get().postSurveyResponse(
					player, title, description, List.of(), List.of("000000000000000000"));
		} catch (Throwable t) {
			LOGGER.warn("[DungeonTrain] developer log-request ping failed: {}", t.toString());
		}
	}

	// ---- pending housekeeping ----

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		// check once a second
		if (PENDING.isEmpty() || event.getServer().getTickCount() % 20 != 0) return;
		long now = System.currentTimeMillis();
		// The same inclusive deadline as consumable: an entry is removed only once now passes it.
		PENDING.entrySet().removeIf(e -> {
			Pending p = e.getValue();
			if (now <= p.deadlineMs()) return false;
			// The player may be offline; then the report has no player or name.
			ServerPlayer gone = event.getServer().getPlayerList().getPlayer(e.getKey());
			// an unanswered prompt is reported; an expired upload window is
			// dropped without a report
			if (!p.sending()) {
				DeliveryFailureReport.report(p.reply(), gone, gone == null ? null : name(gone),
						DeliveryFailureReport.Reason.NO_ANSWER);
			}
			return true;
		});
	}

	@SubscribeEvent
	public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		// Dropped in either phase, so an upload arriving after logout is rejected. Only an
		// unanswered prompt is reported.
		Pending p = PENDING.remove(event.getEntity().getUUID());
		if (p != null && !p.sending()) {
			DeliveryFailureReport.report(p.reply(), null, event.getEntity().getGameProfile().getName(),
					DeliveryFailureReport.Reason.NOT_IN_WORLD);
		}
	}

	/** Server stop drops all pending requests and throttle state. */
	@SubscribeEvent
	public static void onServerStopped(ServerStoppedEvent event) {
		// Throttle state is dropped too, so the next server starts with no gaps recorded.
		PENDING.clear();
		LIVE.clear();
	}

	private static String name(ServerPlayer player) {
		return player.getGameProfile().getName();
	}
}
