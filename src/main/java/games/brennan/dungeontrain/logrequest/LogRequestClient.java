package games.brennan.dungeontrain.logrequest;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.chat.ChatClick;
import games.brennan.dungeontrain.client.ChatClickActions;
import games.brennan.dungeontrain.client.LogCollector;
import games.brennan.dungeontrain.client.SystemSpecCollector;
import games.brennan.dungeontrain.config.ClientDisplayConfig;
import games.brennan.dungeontrain.net.BugReportLogsPacket;
import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.net.LogRequestAnswerPacket;
import games.brennan.dungeontrain.net.LogRequestFromLivePacket;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientChatEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

import org.slf4j.Logger;

/**
 * Client half of the developer log request: renders the ask with a one-click
 * button row, treats a later chat message as an answer, and uploads on approval.
 *
 * <p>The buttons route through {@link ChatClickActions} under {@link #CLICK_ACTION}.
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class LogRequestClient {

	private static final Logger LOGGER = LogUtils.getLogger();

	/** The {@link ChatClickActions} key for this request's Send/Decline buttons. */
	static final String CLICK_ACTION = "logs";

	/**
	 * -1 means no prompt is armed. Server ids start at 1. Only one prompt is tracked; a newer one
	 * replaces it, and the older id's buttons then show "expired".
	 */
	private static int pendingId = -1;

	/**
	 * Live-request ids this client has already answered, so each id is answered
	 * at most once; capped so the set can't grow without bound.
	 */
	private static final int SEEN_LIVE_CAP = 64;
	/**
	 * Insertion order makes the iterator's first element the oldest id, which is the one evicted.
	 */
	private static final Set<String> SEEN_LIVE = new LinkedHashSet<>();

	private LogRequestClient() {
	}

	/** Enforce the client gate, render the button row, and arm the chat listener. */
	public static void onPrompt(int id) {
		// with dev chat off, answer BLOCKED so the server can report why nothing
		// is coming instead of waiting for the answer window to run out
		if (!ClientDisplayConfig.isDevChatEnabled()) {
			// pendingId is not armed here, so neither buttons nor chat can answer this id later.
			answer(id, LogRequestManager.Answer.BLOCKED);
			return;
		}
		pendingId = id;
		Minecraft.getInstance().gui.getChat().addMessage(promptLine(id));
	}

	/**
	 * Answer one live-logs request. Each request id is answered at most once;
	 * no button, no confirmation.
	 *
	 * @param reqId the request id from the message
	 */
	public static void onLiveRequest(String reqId) {
		// add returns false for an id already seen, so a repeat stops here; null or blank ids are
		// ignored.
		if (reqId == null || reqId.isBlank() || !SEEN_LIVE.add(reqId)) return;
		// The set holds at most 64 ids; the 65th distinct id evicts the oldest.
		if (SEEN_LIVE.size() > SEEN_LIVE_CAP) {
			SEEN_LIVE.remove(SEEN_LIVE.iterator().next());
		}
		// answer only into a live session
		if (Minecraft.getInstance().getConnection() == null) return;
		DungeonTrainNet.sendToServer(new LogRequestFromLivePacket());
	}

	/** Register the Send/Decline actions. */
	public static void registerClicks() {
		ChatClickActions.register(CLICK_ACTION, args -> {
			// Clicks arrive as [action, id]; short or non-numeric ones are ignored silently.
			if (args.size() < 2) return;
			int id;
			try {
				id = Integer.parseInt(args.get(1));
			} catch (NumberFormatException ex) {
				return;
			}
			// request ids start at 1; anything lower must not match the latched -1
			if (id < 1) return;
			switch (args.get(0)) {
				case "send" -> respond(id, true);
				case "decline" -> respond(id, false);
				default -> { }
			}
		});
	}

	/**
	 * While a prompt is pending, a chat message containing one of the mention
	 * tokens counts as approval. Disarmed on answer or logout.
	 */
	@SubscribeEvent
	public static void onClientChat(ClientChatEvent event) {
		// Chat counts as an answer only while a prompt is armed.
		if (pendingId < 0) return;
		// Locale.ROOT keeps the lowercasing independent of the user's locale. Tokens are matched
		// against this lowercased text, so only lowercase tokens can match.
		String text = event.getMessage().toLowerCase(Locale.ROOT);
		// the message only counts as consent; it is not forwarded anywhere
		if (DungeonTrain.MENTION_TOKENS.stream().anyMatch(text::contains)) {
			respond(pendingId, true);
		}
	}

	@SubscribeEvent
	public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
		// Disarms so chat in a later session can't answer a prompt from this one.
		pendingId = -1;
	}

	private static int respond(int id, boolean send) {
		Minecraft mc = Minecraft.getInstance();
		// A click for an id that was already answered, replaced, or dropped at logout only shows
		// "expired" and sends nothing.
		if (id != pendingId) {
			mc.gui.getChat().addMessage(Component
					.translatable("chat.dungeontrain.log_request.expired")
					.withStyle(ChatFormatting.GRAY));
			return 0;
		}
		// Disarm before sending so a second click or chat mention gets "expired" instead of a
		// second answer.
		pendingId = -1;
		// The answer goes first: the server accepts the upload only after SEND has moved the
		// request into its upload window.
		answer(id, send ? LogRequestManager.Answer.SEND : LogRequestManager.Answer.DECLINE);
		if (!send) {
			mc.gui.getChat().addMessage(Component
					.translatable("chat.dungeontrain.log_request.declined")
					.withStyle(ChatFormatting.GRAY));
			return 1;
		}
		mc.gui.getChat().addMessage(Component
				.translatable("chat.dungeontrain.log_request.sent").withStyle(
						ChatFormatting.GRAY));
		// same spec + log upload as /bug
		String spec = SystemSpecCollector.collect();
		LogCollector.collectAsync().thenAccept(files -> {
			// A null file list still uploads the spec, with no logs attached.
			List<BugReportLogsPacket.LogBlob> blobs =
					files == null ? List.of() : files;
			// The packet is sent from the client thread, not the collector's thread.
			mc.execute(() -> {
				try {
					DungeonTrainNet.sendToServer(new BugReportLogsPacket(
							LogRequestManager.UPLOAD_LABEL, spec, blobs));
				} catch (Exception ex) {
					LOGGER.warn("[DungeonTrain] Failed to send requested logs: {}", ex.toString());
				}
			});
		});
		return 1;
	}

	/**
	 * Failures are only logged; the server then waits for its own deadline to expire.
	 */
	private static void answer(int id, LogRequestManager.Answer answer) {
		try {
			DungeonTrainNet.sendToServer(new LogRequestAnswerPacket(id, answer));
		} catch (Exception ex) {
			LOGGER.warn("[DungeonTrain] Failed to answer log request: {}", ex.toString());
		}
	}

	// ---- render ----

	private static Component promptLine(int id) {
		MutableComponent line = Component
				.translatable("chat.dungeontrain.dev_message.prefix")
				.withStyle(ChatFormatting.AQUA)
				.append(Component
						.translatable("chat.dungeontrain.log_request.prompt")
						.withStyle(ChatFormatting.YELLOW))
				.append(Component.literal(" "));
		// Each button carries the id so a stale click can be told apart from the current prompt.
		line.append(button("chat.dungeontrain.log_request.send",
				ChatClick.event(CLICK_ACTION, "send", Integer.toString(id)),
				ChatFormatting.GREEN));
		line.append(Component.literal(" "));
		line.append(button("chat.dungeontrain.log_request.decline",
				ChatClick.event(CLICK_ACTION, "decline", Integer.toString(id)),
				ChatFormatting.GRAY));
		return line;
	}

	private static Component button(String key,
			ClickEvent click, ChatFormatting colour) {
		// The hover text uses the key plus ".tip", e.g. "chat.dungeontrain.log_request.send.tip".
		return Component.literal("[")
				.append(Component.translatable(key))
				.append("]")
				.withStyle(s -> s.withColor(colour).withBold(true).withClickEvent(click)
						.withHoverEvent(new HoverEvent(
								HoverEvent.Action.SHOW_TEXT,
								Component.translatable(key + ".tip"))));
	}
}
