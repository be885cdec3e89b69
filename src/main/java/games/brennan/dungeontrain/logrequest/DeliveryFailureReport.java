package games.brennan.dungeontrain.logrequest;

import com.mojang.logging.LogUtils;

import games.brennan.discordpresence.compat.DiscordCommandHooks;
import games.brennan.discordpresence.discord.DiscordService;
import games.brennan.dungeontrain.discord.DiscordMarkdown;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * One line saying why a developer message or log request didn't get through,
 * sent to Discord where possible and always written to the server log.
 */
public final class DeliveryFailureReport {

	private static final Logger LOGGER = LogUtils.getLogger();

	/** Why a message didn't reach the developer-visible channel. */
	public enum Reason {
		/**
		 * Each text reads as the tail of "Message didn't land (name) — ...".
		 */
		KID_MODE("Kid mode is on"),
		DEV_CHAT_OFF("Developer chat is switched off"),
		NOT_IN_WORLD("they aren't in a world right now"),
		ALREADY_PENDING("a log request is already waiting on them"),
		TOO_SOON("a log request was sent less than a minute ago"),
		DECLINED("they declined to send their logs"),
		NO_ANSWER("they didn't answer the log request in time"),
		UPLOAD_FAILED("they approved, but their logs didn't upload; ask them to try /bug again");

		private final String text;

		Reason(String text) {
			this.text = text;
		}

		public String text() {
			return text;
		}
	}

	private DeliveryFailureReport() {
	}

	/** The single line shown to the developer and logged. */
	public static String line(@Nullable String playerName, Reason reason) {
		// A null or blank name drops the bracket entirely, e.g. "Message didn't land — Kid mode is
		// on". The name is markdown-escaped because the line goes to Discord.
		String who = playerName == null || playerName.isBlank()
				? "" : " (" + DiscordMarkdown.escape(playerName) + ")";
		return "Message didn't land" + who + " — " + reason.text();
	}

	/**
	 * Replies in the thread when there is one, otherwise posts the line for the
	 * player through {@link DiscordService}. Always logged.
	 */
	public static void report(
			@Nullable DiscordCommandHooks.Reply reply,
			@Nullable ServerPlayer player,
			@Nullable String playerName,
			Reason reason) {
		report(reply, player, playerName, reason, true);
	}

	/** See the 4-arg overload; with {@code toDiscord} false the line is only logged. */
	public static void report(
			@Nullable DiscordCommandHooks.Reply reply,
			@Nullable ServerPlayer player,
			@Nullable String playerName,
			Reason reason,
			boolean toDiscord) {
		String text = line(playerName, reason);
		// Used when this failure was already posted once; the repeat is only logged.
		if (!toDiscord) {
			LOGGER.info("[DungeonTrain] {} (already reported; not posted)", text);
			return;
		}
		try {
			// A thread reply wins over posting for the player. With neither, nothing goes to
			// Discord but the log line below is still written.
			if (reply != null) {
				reply.send(text);
			} else if (player != null) {
				DiscordService.get().postSurveyResponse(
						player, "⚠️ " + text, "", List.of());
			}
		} catch (Throwable t) {
			LOGGER.warn("[DungeonTrain] delivery-failure notice to Discord failed: {}", t.toString());
		}
		LOGGER.info("[DungeonTrain] {}", text);
	}
}
