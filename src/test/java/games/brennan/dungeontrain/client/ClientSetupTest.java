/*
 * Drives the client side of the mod end to end through booted clients. The tests cover the setup
 * steps run at boot, the options browser opened from the config-screen factory, chat click actions
 * and survey submission. Every test reads screens, chat and language through the one MC instance,
 * so any test that changes global settings such as language or livestream puts them back. The
 * private helpers open a screen, render it to record what was drawn, and click on drawn text or on
 * chat click events.
 */
package games.brennan.dungeontrain.client;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.discordpresence.client.SurveySubmitClientHook;
import games.brennan.discordpresence.discord.DiscordService;
import games.brennan.dungeontrain.chat.ChatClick;
import games.brennan.dungeontrain.config.ClientDisplayConfig;
import games.brennan.dungeontrain.registry.ModItems;
import games.brennan.dungeontrain.registry.ModMenuTypes;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Drawn;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

class ClientSetupTest {

    /**
     * Every test below inspects screens, chat and the language manager through this single
     * instance.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    @Test
    void clientSetupWiresMainThreadStepsAndDistantHorizonsOnlyWhenLoaded() {
        StandInLauncher l = StandInLauncher.boot(Dist.CLIENT);
        // A plain boot lacks the DISTANT_HORIZONS capability, so neither hook may be registered.
        assertFalse(DistantHorizonsSuppression.registered || DistantHorizonsPauseHold.registered);
        // The stencil is a GL call: run off the main thread it would have failed the boot.
        assertTrue(MC.getMainRenderTarget().isStencilEnabled());
        ItemStack camera = new ItemStack(ModItems.DISPOSABLE_CAMERA.get());
        // Setting PRINTING_TAG on the camera's custom data must make the PRINTING property read
        // 1.0F, which shows the item property was registered during setup.
        CustomData.update(DataComponents.CUSTOM_DATA, camera, tag -> tag.putBoolean(DisposableCameraClient.PRINTING_TAG, true));
        assertEquals(1.0F, ItemProperties.getProperty(camera, DisposableCameraClient.PRINTING)
            .unclampedCall(camera, null, null, 0));

        // A second boot with the capability must register both hooks.
        StandInLauncher.boot(Dist.CLIENT, GraphicsCapabilities.DISTANT_HORIZONS);
        assertTrue(DistantHorizonsSuppression.registered && DistantHorizonsPauseHold.registered);
    }

    @Test
    void configureButtonOpensTheOptionsBrowserOverItsParent() {
        StandInLauncher l = StandInLauncher.boot(Dist.CLIENT);
        // Preselecting GENERAL makes the browser open on that tab. Livestream starts on so that
        // the click further down can be seen turning it off.
        ClientOptionsTab.select(ClientOptionsTab.GENERAL);
        ClientDisplayConfig.setLivestreamOn(true);
        Screen parent = new ChatScreen("");
        Screen settings = assertInstanceOf(DungeonTrainSettingsScreen.class, open(l, parent));
        // Texts in the order they were drawn, so an icon's id sits just before its row's caption.
        List<String> general = drawn(settings).stream().map(Drawn::what).toList();
        for (ClientOptionsTab.Row row : ClientOptionsTab.rowsFor(ClientOptionsTab.GENERAL, false, false, false)) {
            SettingsRowList.Icon icon = ClientOptionsIcons.of(row);
            // Sprite icons are identified by their sprite id and stack icons by the item's
            // toString, matching what the renderer records.
            String id = icon.sprite() != null ? icon.sprite().toString() : icon.stack().getItem().toString();
            assertEquals(id, general.get(general.indexOf(Component.translatable(row.captionKey()).getString()) - 1));
        }
        click(settings, "Stream");
        // With no selection, the reopened screen still shows the Stream tab's "Stream chat" row,
        // so the tab picked by the click carries over.
        ClientOptionsTab.select(null);
        assertTrue(drawn(open(l, parent)).stream().anyMatch(d -> d.what().equals("Stream chat")));
        Drawn livestream = click(settings, "Livestream");
        assertFalse(ClientDisplayConfig.isLivestreamOn());
        // The toggled value is drawn as "Off" on the same y as the Livestream caption.
        assertTrue(drawn(settings).stream().anyMatch(d -> d.what().equals("Off") && d.y() == livestream.y()));
        settings.onClose();
        assertSame(parent, MC.screen);

        // In zh_cn the GENERAL tab shows a "Political filter" row. Language and livestream are
        // then restored because later tests share this client.
        MC.getLanguageManager().setSelected("zh_cn");
        ClientOptionsTab.select(ClientOptionsTab.GENERAL);
        assertTrue(drawn(open(l, parent)).stream().anyMatch(d -> d.what().equals("Political filter")));
        MC.getLanguageManager().setSelected("en_us");
        ClientDisplayConfig.setLivestreamOn(true);
    }

    private static Screen open(StandInLauncher l, Screen parent) {
        // orElseThrow fails the test when the mod container registered no IConfigScreenFactory.
        MC.setScreen(l.container().getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(MC, parent));
        return MC.screen;
    }

    private static List<Drawn> drawn(Screen screen) {
        // Renders with the mouse at 0,0 and partial tick 0 into a fresh GuiGraphics, then returns
        // what it recorded.
        GuiGraphics g = new GuiGraphics();
        screen.render(g, 0, 0, 0);
        return g.drawn();
    }

    /** Clicks where {@code text} is drawn. */
    private static Drawn click(Screen screen, String text) {
        // Takes the first match, so a text drawn twice is clicked where it first appears.
        // mouseClicked must report the click handled.
        Drawn at = drawn(screen).stream().filter(d -> d.what().equals(text)).findFirst().orElseThrow();
        assertTrue(screen.mouseClicked(at.x(), at.y(), 0));
        return at;
    }

    @Test
    void eachClickActionReachesItsHandler() {
        StandInLauncher l = StandInLauncher.bootWithLocalPlayer("Ann");
        ClientDisplayConfig.setLowMemoryNoticeChat(true);
        // The low-memory notice's "off" action turns the chat notice off in the config.
        click(l, LowMemoryNotice.CLICK_ACTION, "off");
        assertFalse(ClientDisplayConfig.isLowMemoryNoticeChat());
        click(l, "live-options");
        assertInstanceOf(DungeonTrainSettingsScreen.class, MC.screen);
        click(l, "live-takeover-chat", "reply");
        assertInstanceOf(ChatScreen.class, MC.screen);
        // Accepting posts a chat line, and after one server tick the player holds the
        // live_takeover_accepted advancement.
        click(l, "live-takeover", "accept");
        assertEquals("You accepted the takeover.", lastChat());
        l.tick(1);
        var taken = l.server().getAdvancements().get(ResourceLocation.parse("actiontest:live_takeover_accepted"));
        assertTrue(l.server().getPlayerList().getPlayers().get(0).getAdvancements().getOrStartProgress(taken).isDone());
        // An unrecognized answer adds no chat line, so the last line is still the acceptance.
        click(l, "live-takeover", "maybe");
        assertEquals("You accepted the takeover.", lastChat());
        // Click actions naming an unknown request or gift id report it as expired.
        click(l, "logs", "send", "7");
        assertEquals("That log request has expired.", lastChat());
        click(l, "live-gift", "accept", "g1");
        assertEquals("That Live Eye gift has expired.", lastChat());
        l.stopServer();
    }

    @Test
    void surveySubmitShipsLogsAndAnswersEvenWhenShippingFails() {
        StandInLauncher l = StandInLauncher.bootWithLocalPlayer("Bo");
        // Cleared so the count below covers only this test's posts.
        DiscordService.get().posts().clear();
        // Only the bug-report entry ships logs; the "fun" answer produces no post.
        SurveySubmitClientHook.submit("fun", 5);
        SurveySubmitClientHook.submit(BugLogReporter.BUG_REPORT_ENTRY, 2);
        // The post arrives asynchronously, so this polls for up to 200 ticks with 5 ms sleeps,
        // about a second.
        for (int i = 0; i < 200 && DiscordService.get().posts().isEmpty(); i++) {
            l.tick(1);
            sleep();
        }
        List<DiscordService.Post> posts = DiscordService.get().posts();
        assertEquals(1, posts.size());
        assertEquals(BugLogReporter.LABEL, posts.get(0).title());
        assertTrue(posts.get(0).description().contains("Java: "));
        assertEquals("Thanks for the bug report! [Don't show again]", lastChat());

        // Out of the world, shipping fails; the answer still comes.
        l.leaveLocalPlayer();
        // Line count taken before the submit, so the next chat line's index is known.
        int lines = chat().size();
        SurveySubmitClientHook.submit(BugLogReporter.BUG_REPORT_ENTRY, 1);
        assertEquals(lines + 1, chat().size());
        // Its button turns the answers off.
        Component button = chat().get(lines).getSiblings().get(1);
        assertTrue(ChatClickActions.handle(button.getStyle().getClickEvent()));
        // Runs the client's queued tasks so the button's effect applies before the next submit.
        MC.runAllTasks();
        SurveySubmitClientHook.submit(BugLogReporter.BUG_REPORT_ENTRY, 1);
        // The second submit adds exactly one more line.
        assertEquals(lines + 2, chat().size());
        l.stopServer();
    }

    @Test
    void registeredScreenOpensOnTheBackpackMenu() {
        StandInLauncher l = StandInLauncher.bootWithLocalPlayer("Cy");
        // Container id 3 must reach the screen's menu unchanged, with the registered menu type.
        MenuScreens.create(ModMenuTypes.FREE_PLAY_ENDER_CHEST.get(), MC, 3, Component.literal("Backpack"));
        FreePlayEnderChestScreen screen = assertInstanceOf(FreePlayEnderChestScreen.class, MC.screen);
        assertEquals(3, screen.getMenu().containerId);
        assertSame(ModMenuTypes.FREE_PLAY_ENDER_CHEST.get(), screen.getMenu().getType());
        l.stopServer();
    }

    private static void click(StandInLauncher l, String... segments) {
        // handle must report the event consumed; the tick then lets any server-side effect land.
        assertTrue(ChatClickActions.handle(ChatClick.event(segments)));
        l.tick(1);
    }

    private static List<Component> chat() {
        return MC.gui.getChat().messages();
    }

    private static String lastChat() {
        // Throws IndexOutOfBoundsException when chat is empty.
        return chat().get(chat().size() - 1).getString();
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the polling loop's caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
