/*
 * Drives the log request flow end to end with a local player. A thread command sends that player a
 * prompt. The send button uploads latest.log once and posts an acknowledgement. Decline, kid mode,
 * dev chat off, a request already pending, absence, timeout and logout each reply with a
 * DeliveryFailureReport line. Live requests are throttled to one prompt per gap, and repeated
 * blocks are posted once. The pure helpers consumable, blockReason, isCommand, isVersionCommand
 * and LiveRequestThrottle are checked directly. boot registers the chat clicks and clears the post
 * list, button finds a prompt's button in chat, click presses it, and until ticks until a
 * condition holds.
 */
package games.brennan.dungeontrain.logrequest;

import static games.brennan.dungeontrain.logrequest.DeliveryFailureReport.Reason.*;
import static games.brennan.dungeontrain.logrequest.DeliveryFailureReport.line;
import static org.junit.jupiter.api.Assertions.*;

import games.brennan.discordpresence.compat.DiscordCommandHooks.Reply;
import games.brennan.discordpresence.discord.DiscordService;
import games.brennan.dungeontrain.client.ChatClickActions;
import games.brennan.dungeontrain.config.ClientDisplayConfig;
import games.brennan.dungeontrain.event.ContentModeMirror;
import games.brennan.dungeontrain.event.DevMessageConsent;
import games.brennan.dungeontrain.net.BugReportLogsPacket;
import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.net.LogRequestPromptPacket;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.event.ClientChatEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

class LogRequestTest {

	/**
	 * This id matches the local player that boot logs in under the same profile name.
	 */
	private static final UUID DEV = StandInLauncher.profile("Dev").getId();

	@Test
	void threadRequestUploadsAfterSendAndPingsEitherWay() throws Exception {
		Path log = FMLPaths.GAMEDIR.get().resolve("logs/latest.log");
		Files.createDirectories(log.getParent());
		// The log is written before boot, so the upload must carry exactly these bytes.
		Files.writeString(log, "a log line\n");
		StandInLauncher l = boot();
		Reply reply = new Reply();
		// The prompt reaches the client after two ticks, and the send click starts an upload that
		// finishes off the test thread, so until waits for both posts.
		LogRequestManager.onThreadCommand(DEV, reply);
		l.tick(2);
		click(l, "send");
		until(l, () -> posts().size() == 2);
		// The first post is the upload and the second is the acknowledgement titled with the
		// requester's name.
		DiscordService.Post upload = posts().get(0);
		assertEquals(LogRequestManager.UPLOAD_LABEL, upload.title());
		assertTrue(upload.description().contains("Java: "));
		BugReportLogsPacket.LogBlob blob = (BugReportLogsPacket.LogBlob) upload.attachments().get(0);
		assertEquals("latest.log", blob.name());
		assertArrayEquals(Files.readAllBytes(log), blob.data());
		assertEquals("\uD83D\uDCCE Logs sent at your request — Dev", posts().get(1).title());
		// One upload per request: a second one is refused.
		DungeonTrainNet.sendToServer(new BugReportLogsPacket(LogRequestManager.UPLOAD_LABEL, "again", List.of()));
		l.tick(2);
		// The refused upload added nothing.
		assertEquals(2, posts().size());

		// The next post is dropped, so this upload fails. The flow then posts an
		// approved-but-missing note and replies UPLOAD_FAILED.
		DiscordService.get().dropNext(1);
		LogRequestManager.onThreadCommand(DEV, reply);
		l.tick(2);
		click(l, "send");
		until(l, () -> !reply.sent().isEmpty());
		assertEquals(3, posts().size());
		assertTrue(posts().get(2).title().startsWith("\uD83D\uDCCE Logs approved but didn't arrive"));
		assertEquals(List.of(line("Dev", UPLOAD_FAILED)), reply.sent());
		l.stopServer();
	}

	@Test
	void uploadsPassOnlyAfterSendInsideTheWindow() {
		StandInLauncher l = boot();
		ask(l, DEV, new Reply());
		// This upload comes before any send click, so it is refused.
		DungeonTrainNet.sendToServer(new BugReportLogsPacket(LogRequestManager.UPLOAD_LABEL, "spec", List.of()));
		l.tick(2);
		assertTrue(posts().isEmpty());
		l.stopServer();
		// An asked request is never consumable. A sending one is consumable up to and including
		// its end time of 1000 but not at 1001, and null gives null.
		LogRequestManager.Pending asked = new LogRequestManager.Pending(1, LogRequestManager.Origin.THREAD, 500, false, null);
		LogRequestManager.Pending sending = asked.sendingUntil(1000);
		assertNull(LogRequestManager.consumable(asked, 0));
		assertSame(sending, LogRequestManager.consumable(sending, 1000));
		assertNull(LogRequestManager.consumable(sending, 1001));
		assertNull(LogRequestManager.consumable(null, 0));
	}

	@Test
	void mentionSendsDeclineIsReportedDevChatOffBlocksAndOldButtonsExpire() throws Exception {
		StandInLauncher l = boot();
		Reply reply = new Reply();
		LogRequestManager.onThreadCommand(DEV, reply);
		l.tick(2);
		// The first prompt's send button is kept so it can be clicked after that request has
		// ended.
		ClickEvent oldSend = button("send");
		// A chat message mentioning @DEV answers the request as a send, producing the upload and
		// the acknowledgement.
		NeoForge.EVENT_BUS.post(new ClientChatEvent("hi @DEV, sure"));
		until(l, () -> posts().size() == 2);
		// The kept button now belongs to a finished request, so the client reports it as expired.
		ChatClickActions.handle(oldSend);
		l.tick(1);
		assertEquals("That log request has expired.", lastChat());

		LogRequestManager.onThreadCommand(DEV, reply);
		l.tick(2);
		click(l, "decline");
		l.tick(2);
		assertEquals("You declined; nothing was sent.", lastChat());
		// The decline reaches the requester as a DECLINED line.
		assertEquals(List.of(line("Dev", DECLINED)), reply.sent());
		// A plain slash command is the game's: sent to the server, not taken by the mod.
		assertTrue(new ChatScreen("").handleComponentClicked(
				Style.EMPTY.withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/say hi"))));
		assertEquals(List.of("say hi"), Minecraft.getInstance().getConnection().sentCommands());

		// Dev chat off on the client blocks the prompt, and the finally restores it whatever
		// happens.
		ClientDisplayConfig.setDevChatEnabled(false);
		try {
			LogRequestManager.onThreadCommand(DEV, reply);
			l.tick(3);
		} finally {
			ClientDisplayConfig.setDevChatEnabled(true);
		}
		// DEV_CHAT_OFF follows the earlier DECLINED reply, and no post was added.
		assertEquals(line("Dev", DEV_CHAT_OFF), reply.sent().get(1));
		assertEquals(2, posts().size());
		l.stopServer();
	}

	@Test
	void blocksComeInOrderAndRequestsEndByTimeoutLogoutOrStop() throws Exception {
		StandInLauncher l = boot();
		ServerPlayer ann = l.joinRemotePlayer("Ann_B");
		UUID id = ann.getUUID();
		Reply reply = new Reply();
		// With kid mode and dev chat off both set, KID_MODE is the reason reported.
		ContentModeMirror.setKid(id, true);
		DevMessageConsent.setDevChatOff(id, true);
		ask(l, id, reply);
		ContentModeMirror.setKid(id, false);
		ask(l, id, reply);
		DevMessageConsent.setDevChatOff(id, false);
		// With both cleared, the prompt packet is the newest payload the remote player got.
		ask(l, id, reply);
		assertInstanceOf(LogRequestPromptPacket.class, ann.sentPayloads().get(ann.sentPayloads().size() - 1));
		// Asking again while that prompt is open gives ALREADY_PENDING.
		ask(l, id, reply);
		// A null owner and an unknown id both reply NOT_IN_WORLD with no name.
		ask(l, null, reply);
		ask(l, UUID.randomUUID(), reply);
		// The name appears in the reply with its underscore escaped by a backslash.
		assertTrue(reply.sent().get(0).contains("(Ann\\_B)"));
		assertEquals(List.of(line("Ann_B", KID_MODE), line("Ann_B", DEV_CHAT_OFF), line("Ann_B", ALREADY_PENDING),
				line(null, NOT_IN_WORLD), line(null, NOT_IN_WORLD)), reply.sent());
		// With all flags false there is no reason, and with the first false and the other two true
		// the reason is DEV_CHAT_OFF.
		assertNull(LogRequestManager.blockReason(false, false, false));
		assertEquals(DEV_CHAT_OFF, LogRequestManager.blockReason(false, true, true));

		reply.sent().clear();
		// Setting the pending entry's third field to 0 lets the next ticks end it with NO_ANSWER.
		expire(id);
		l.tick(20);
		ask(l, id, reply);
		// Removing the player ends the fresh request with NOT_IN_WORLD.
		l.server().getPlayerList().remove(ann);
		assertEquals(List.of(line("Ann_B", NO_ANSWER), line("Ann_B", NOT_IN_WORLD)), reply.sent());

		// With no reply given, the report becomes a post titled with the warning sign and the
		// line.
		DeliveryFailureReport.report(null, l.server().getPlayerList().getPlayer(DEV), "Dev", KID_MODE);
		assertEquals("⚠️ " + line("Dev", KID_MODE), posts().get(0).title());
		l.stopServer();
		// After the server stops, a request can only reply NOT_IN_WORLD.
		ask(l, DEV, reply);
		assertEquals(line(null, NOT_IN_WORLD), reply.sent().get(2));
	}

	@Test
	void liveRequestsPromptOncePerGapAndRepeatsPostOnce() throws Exception {
		StandInLauncher l = boot();
		int before = Minecraft.getInstance().gui.getChat().messages().size();
		// live-1 prompts and posts nothing, and its repeat is ignored. live-2 arrives too soon and
		// posts TOO_SOON once, and live-3 adds no second post.
		for (String req : new String[] {"live-1", "live-1", "live-2", "live-3"}) {
			LogRequestClient.onLiveRequest(req);
			l.tick(2);
			assertEquals(req.equals("live-1"), posts().isEmpty(), "each live id is answered once");
		}
		// Across the four ids, only one chat message, the single prompt, was added.
		assertEquals(before + 1, Minecraft.getInstance().gui.getChat().messages().size());
		assertEquals(List.of("⚠️ " + line("Dev", TOO_SOON)), posts().stream().map(DiscordService.Post::title).toList());
		l.stopServer();
		// A new boot starts the throttle afresh, so live-4 prompts at once with a send button.
		l = boot();
		before = Minecraft.getInstance().gui.getChat().messages().size();
		LogRequestClient.onLiveRequest("live-4");
		l.tick(3);
		assertEquals(before + 1, Minecraft.getInstance().gui.getChat().messages().size());
		assertNotNull(button("send"));
		l.stopServer();

		// After an arrival at 0 with a gap of 60,000, an arrival at 59,999 is too soon and one at
		// 60,000 is not.
		LiveRequestThrottle.State s = LiveRequestThrottle.arrive(LiveRequestThrottle.State.NONE, 0, 60_000).next();
		assertTrue(LiveRequestThrottle.arrive(s, 59_999, 60_000).tooSoon());
		assertFalse(LiveRequestThrottle.arrive(s, 60_000, 60_000).tooSoon());
		// The first ALREADY_PENDING block posts, the same block with 4 again does not, and the
		// same block with 5 posts again.
		LiveRequestThrottle.Decision b = LiveRequestThrottle.blocked(s, ALREADY_PENDING, 4);
		assertTrue(b.post());
		assertFalse(LiveRequestThrottle.blocked(b.next(), ALREADY_PENDING, 4).post());
		assertTrue(LiveRequestThrottle.blocked(b.next(), ALREADY_PENDING, 5).post());
	}

	@Test
	void commandFormsMatchExactly() {
		// Commands are trimmed and case-insensitive and must be exactly bug with / or !. A version
		// command allows up to two words after it, and /versions does not match.
		assertTrue(LogRequestManager.isCommand(" /BUG "));
		assertTrue(LogRequestManager.isCommand("!bug"));
		assertFalse(LogRequestManager.isCommand("/bug now"));
		assertFalse(LogRequestManager.isCommand(null));
		assertTrue(LogRequestManager.isVersionCommand("!version a b"));
		assertTrue(LogRequestManager.isVersionCommand("/Version"));
		assertFalse(LogRequestManager.isVersionCommand("!version a b c"));
		assertFalse(LogRequestManager.isVersionCommand("/versions"));
	}

	private static StandInLauncher boot() {
		StandInLauncher l = StandInLauncher.bootWithLocalPlayer("Dev");
		// Clicks are registered for each new client, and posts are cleared so counts in every test
		// start at zero.
		LogRequestClient.registerClicks();
		DiscordService.get().posts().clear();
		return l;
	}

	private static List<DiscordService.Post> posts() {
		return DiscordService.get().posts();
	}

	private static void ask(StandInLauncher l, UUID owner, Reply reply) {
		LogRequestManager.onThreadCommand(owner, reply);
		l.tick(1);
	}

	private static String lastChat() {
		List<Component> chat = Minecraft.getInstance().gui.getChat().messages();
		return chat.get(chat.size() - 1).getString();
	}

	/** The newest prompt's button for {@code verb}, as the chat shows it. */
	private static ClickEvent button(String verb) {
		List<Component> chat = Minecraft.getInstance().gui.getChat().messages();
		// Searches from the newest message back, so an older prompt's button is returned only when
		// no newer one has it.
		for (int i = chat.size() - 1; i >= 0; i--) {
			for (Component c : chat.get(i).getSiblings()) {
				ClickEvent e = c.getStyle().getClickEvent();
				// A button is matched by its click value containing /verb/.
				if (e != null && e.getValue().contains("/" + verb + "/")) return e;
			}
		}
		return null;
	}

	private static void click(StandInLauncher l, String verb) {
		// The click must be handled by the chat screen, and one tick lets it reach the server.
		assertTrue(new ChatScreen("").handleComponentClicked(Style.EMPTY.withClickEvent(button(verb))));
		l.tick(1);
	}

	private static void until(StandInLauncher l, BooleanSupplier done) throws InterruptedException {
		// This tries up to 400 rounds of one tick plus 5 ms, then fails if the condition still
		// does not hold.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			l.tick(1);
			Thread.sleep(5);
		}
		assertTrue(done.getAsBoolean());
	}

	@SuppressWarnings("unchecked")
	private static void expire(UUID id) throws Exception {
		// The private static PENDING map is reached by reflection, and the owner's entry is
		// rebuilt with its third field set to 0, keeping every other field.
		Field f = LogRequestManager.class.getDeclaredField("PENDING");
		f.setAccessible(true);
		((Map<UUID, LogRequestManager.Pending>) f.get(null)).computeIfPresent(id,
				(k, p) -> new LogRequestManager.Pending(p.id(), p.origin(), 0, p.sending(), p.reply()));
	}
}
