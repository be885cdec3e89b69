/*
 * Exercises the Live Eye gift flow between client, server and a LiveRelay started for each test.
 * setUp points the eligibility check at a script that always succeeds, starts the relay on a free
 * port, opens a stream under token "tok" and boots a local rider before registering the chat click
 * handlers. The tests click chat buttons the way a player would and poll, through await, for
 * answers that the relay sends on its own thread. They check the offers, acceptance, refusals and
 * the streamer's Give prompts, including one-use buttons and expiry.
 */
package games.brennan.dungeontrain.client.live;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.config.ClientDisplayConfig;
import games.brennan.dungeontrain.event.LiveGiftServer;
import games.brennan.dungeontrain.event.NetworkConsentMirror;
import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.net.LiveCloseCallPacket;
import games.brennan.dungeontrain.net.relay.LiveFeedClient;
import games.brennan.dungeontrain.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.LiveRelay;

class LiveGiftClientTest {

    /**
     * Recreated by setUp for every test and stopped in tearDown.
     */
    private LiveRelay relay;
    private StandInLauncher launcher;
    private ServerPlayer rider;

    @BeforeEach
    void setUp() throws Exception {
        // An owner-only executable script that exits 0, so the ffmpeg check passes; a POSIX
        // attribute makes createTempFile fail on file systems without POSIX permissions.
        Path ffmpeg = Files.createTempFile("ffmpeg", ".sh",
                PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rwx------")));
        Files.writeString(ffmpeg, "#!/bin/sh\nexit 0\n");
        ffmpeg.toFile().deleteOnExit();
        System.setProperty(LiveEyeEligibility.FFMPEG_PATH, ffmpeg.toString());
        // Port 0 lets the system pick a free port; the relay's URL is set as a property before the
        // launcher boots.
        relay = LiveRelay.start(0);
        System.setProperty("dungeontrain.relayBaseUrl", relay.url());
        relay.openStream("tok", "Streamer");
        launcher = StandInLauncher.bootWithLocalPlayer("Rider");
        rider = launcher.server().getPlayerList().getPlayers().get(0);
        // Registers the click handlers for the chat buttons clicked below.
        LiveGiftClient.registerClicks();
    }

    @AfterEach
    void tearDown() {
        // The server stops before the relay it talks to.
        launcher.stopServer();
        relay.stop();
    }

    private List<Component> chat() {
        return Minecraft.getInstance().gui.getChat().messages();
    }

    private String last() {
        // Throws when chat is empty.
        return chat().get(chat().size() - 1).getString();
    }

    /** Ticks until the value is there (the relay answers on its own thread). */
    private <T> T await(Supplier<T> value) throws InterruptedException {
        // Up to 600 rounds of one tick plus 10 ms. If nothing arrives it returns null and the
        // caller's assertion fails.
        for (int i = 0; i < 600 && value.get() == null; i++) {
            launcher.tick(1);
            Thread.sleep(10);
        }
        return value.get();
    }

    /** Clicks the button labelled {@code label} on the newest chat line that has one. */
    private void click(String label) {
        for (int i = chat().size() - 1; i >= 0; i--) {
            for (Component c : chat().get(i).getSiblings()) {
                // Only components with a click event count, and the text must match the label
                // inside brackets exactly.
                if (c.getStyle().getClickEvent() != null && c.getString().equals("[" + label + "]")) {
                    // Clicking goes through a ChatScreen, as a click in game would, followed by a
                    // tick.
                    new ChatScreen("").handleComponentClicked(c.getStyle());
                    launcher.tick(1);
                    return;
                }
            }
        }
        throw new AssertionError("no " + label);
    }

    private String giftFor(String joinId) {
        // join blocks until the relay answers; the gift id comes from the response's giftId field.
        return LiveFeedClient.gift(DungeonTrain.relayBaseUrl(), "tok", joinId).join().str("giftId");
    }

    @Test
    void theWatchOffersAGiftAndAcceptingPutsTheEyeOn() throws Exception {
        // Something is worn on the head so that accepting must move it.
        rider.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.STONE));
        // A gift aimed at another viewer, which must not be offered to the rider.
        giftFor(relay.join("live", "Other", java.util.UUID.randomUUID(), false));
        String giftId = giftFor(relay.join("live", "Rider", rider.getUUID(), true));
        // The relay's gift map is reached by reflection so the target can be changed in place.
        var gifts = LiveRelay.class.getDeclaredField("gifts");
        gifts.setAccessible(true);
        var gift = (com.google.gson.JsonObject) ((java.util.Map<?, ?>) gifts.get(relay)).get(giftId);
        String target = gift.get("target").getAsString();
        gift.addProperty("target", target.toUpperCase()); // the target matches in any case
        // The close-call packet is what leads the client to check for and offer the gift.
        DungeonTrainNet.sendTo(rider, new LiveCloseCallPacket(600));
        int before = chat().size();
        // Waits until chat grows.
        await(() -> chat().size() > before ? "" : null);
        assertEquals("Streamer saw your close call and is gifting you a Live Eye. [Accept] [Decline]", last());
        assertEquals(before + 1, chat().size(), "only the gift aimed at this player is offered");
        // The original target is put back before accepting.
        gift.addProperty("target", target);

        click("Accept");
        assertEquals("Streamer gifted you a Live Eye!",
                await(() -> rider.systemMessages().isEmpty() ? null : rider.systemMessages().get(0).getString()));
        assertTrue(rider.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.LIVE_HEADPIECE.get()));
        // The stone that was worn moves to slot 0.
        assertTrue(rider.getInventory().getItem(0).is(Items.STONE), "what was worn moves to the inventory");
        assertTrue(rider.getPersistentData().getBoolean("dungeontrain:live_eye_seen"));

        // Holding one is refused before the relay (which would say 409: expired).
        LiveGiftServer.onAccept(rider, giftId, LiveFeedClient.Channel.LIVE);
        assertEquals("The Live Eye gift could not be handed over.", rider.systemMessages().get(1).getString());
        rider.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        // Two claims in a row draw only one answer, which is checked five ticks later.
        LiveGiftServer.onAccept(rider, giftId, LiveFeedClient.Channel.LIVE);
        LiveGiftServer.onAccept(rider, giftId, LiveFeedClient.Channel.LIVE);
        assertEquals("That Live Eye gift has expired.",
                await(() -> rider.systemMessages().size() < 3 ? null : rider.systemMessages().get(2).getString()));
        launcher.tick(5);
        assertEquals(3, rider.systemMessages().size(), "one claim per player at a time");
        // An unknown gift id is also reported as expired.
        LiveGiftServer.onAccept(rider, "no-such-gift", LiveFeedClient.Channel.LIVE);
        assertEquals("That Live Eye gift has expired.",
                await(() -> rider.systemMessages().size() < 4 ? null : rider.systemMessages().get(3).getString()));
        // The rider's client never answered the consent question; one who answered no is refused.
        ServerPlayer refuser = launcher.joinRemotePlayer("Refuser");
        // Recording a no for the remote player's consent makes the refusal immediate, with no
        // relay round trip.
        NetworkConsentMirror.set(refuser.getUUID(), false);
        LiveGiftServer.onAccept(refuser, giftId, LiveFeedClient.Channel.LIVE);
        assertEquals("This needs internet access; allow it in the Dungeon Train options.",
                refuser.systemMessages().get(0).getString());

        launcher.leaveLocalPlayer();
        // Leaving the world stops the close-call watch.
        assertFalse(LiveCloseCallWatch.watching(), "logging out closes the watch");
    }

    @Test
    void offersShowOncePerGiftOnlyToThoseWhoCanReceiveOne() {
        LiveFeedClient.GiftOffer offer = new LiveFeedClient.GiftOffer("gift-0001", "Streamer", "x");
        ClientDisplayConfig.setKidMode(true);
        // The kid-mode offer is made before the chat count is taken.
        LiveGiftClient.onOffer(new LiveFeedClient.GiftOffer("gift-0000", "Streamer", "x"), LiveFeedClient.Channel.LIVE);
        ClientDisplayConfig.setKidMode(false);
        int before = chat().size();
        LiveGiftClient.onOffer(offer, LiveFeedClient.Channel.DEV);
        // The same gift id offered twice shows one line.
        LiveGiftClient.onOffer(offer, LiveFeedClient.Channel.DEV);
        assertEquals(before + 1, chat().size(), "shown once per gift id, never while in kid mode");
        click("Decline");
        assertEquals("You declined the Live Eye.", last());
        // A second Decline on the same offer reports it as expired.
        click("Decline");
        assertEquals("That Live Eye gift has expired.", last());

        // shouldPoll waits 3,000 ms between polls: from 10,000 to 12,999 is 2,999, too early, and
        // 13,000 is due.
        assertFalse(LiveCloseCallWatch.shouldPoll(true, true, 0, 10_000), "no polling while the bridge is up");
        assertFalse(LiveCloseCallWatch.shouldPoll(true, false, 10_000, 12_999), "every 3 s");
        assertTrue(LiveCloseCallWatch.shouldPoll(true, false, 10_000, 13_000));
        // A missing ffmpeg path makes ffmpegUsable false. setUp sets the path again for the next
        // test.
        System.setProperty(LiveEyeEligibility.FFMPEG_PATH, "/nonexistent/ffmpeg");
        assertFalse(LiveEyeEligibility.ffmpegUsable());
    }

    @Test
    void giveAsksTheRelayOncePerJoinWithTheStreamToken() throws Exception {
        LiveStreamController.get().setStreamToken("tok");
        // Registers the viewer's join with the relay and returns its id.
        String joinId = relay.join("live", "Viewer", java.util.UUID.randomUUID(), false);
        LiveGiftClient.onJoin(new LiveFeedClient.GiftJoin(joinId, "Viewer", false));
        assertEquals("Viewer joined your stream. Gift them a Live Eye? [Give]", last());
        int prompts = chat().size();
        LiveGiftClient.onJoin(new LiveFeedClient.GiftJoin("other", "Other", false));
        // A second ordinary join inside the twelve-minute window gets no prompt.
        assertEquals(prompts, chat().size(), "one ordinary prompt per 12 minutes");

        click("Give");
        assertEquals("Offering a Live Eye to Viewer...", last());
        // Polls the relay's chat feed from -1 until it holds a gift notice.
        var gifts = await(() -> {
            var r = LiveFeedClient.chat(LiveFeedClient.viewerBase(LiveFeedClient.Channel.LIVE), -1).join();
            return LiveFeedClient.parseGiftNotices(r).gifts().isEmpty() ? null : LiveFeedClient.parseGiftNotices(r).gifts();
        });
        assertEquals("Streamer", gifts.get(0).from());
        var gifted = launcher.server().getAdvancements().get(ResourceLocation.parse("actiontest:gifted_live_eye"));
        // Giving earns the rider the gifted_live_eye advancement.
        assertEquals("", await(() -> rider.getAdvancements().getOrStartProgress(gifted).isDone() ? "" : null));
        click("Give");
        // A Give button works only once.
        assertEquals("That Give button has expired.", last());

        LiveGiftClient.onJoin(new LiveFeedClient.GiftJoin("unknown-join", "Ghost", true));
        // A join flagged true gets the challenge prompt even though ordinary prompts are still
        // held back.
        assertEquals("Ghost is close to a challenge! [Give a Live Eye]", last());
        click("Give a Live Eye");
        await(() -> last().startsWith("The relay") ? "" : null);
        // The relay refuses a join id it never issued.
        assertEquals("The relay turned down the Live Eye for Ghost.", last());
        LiveStreamController.get().setStreamToken(null);
        LiveGiftClient.onJoin(new LiveFeedClient.GiftJoin(joinId, "Viewer", true));
        click("Give a Live Eye");
        // With no stream token the button reports it has expired.
        assertEquals("That Give button has expired.", last(), "no stream token");
    }
}
