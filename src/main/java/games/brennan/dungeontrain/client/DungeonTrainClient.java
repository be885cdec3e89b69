package games.brennan.dungeontrain.client;

import com.mojang.logging.LogUtils;

import games.brennan.discordpresence.client.SurveySubmitClientHook;
import games.brennan.dungeontrain.advancement.SelfSelectorGrant;
import games.brennan.dungeontrain.client.bugresponse.BugResponseChatNotifier;
import games.brennan.dungeontrain.client.live.LiveGiftClient;
import games.brennan.dungeontrain.client.live.LiveOptionsCommand;
import games.brennan.dungeontrain.client.live.LiveTakeoverChat;
import games.brennan.dungeontrain.client.live.LiveTakeoverOffer;
import games.brennan.dungeontrain.client.skybox.SkyboxStencil;
import games.brennan.dungeontrain.logrequest.LogRequestClient;
import games.brennan.dungeontrain.player.FreePlayEnderChestMenu;
import games.brennan.dungeontrain.registry.ModMenuTypes;
import games.brennan.dungeontrain.worldgen.UpsideDownGravity;

import net.minecraft.world.inventory.MenuType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.slf4j.Logger;

/**
 * Client-only event subscribers. Wires the backpack menu to its {@link
 * FreePlayEnderChestScreen}, and the bug-report log shipping to every
 * discord-presence survey submit.
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class DungeonTrainClient {

    private static final Logger LOGGER = LogUtils.getLogger();

    private DungeonTrainClient() {
    }

    /**
     * Client setup: registers click handlers, the config screen, the survey
     * submit hook and the Distant Horizons hooks, and enqueues the skybox
     * stencil request and the camera predicate registration.
     */
    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // Click handlers are registered at client setup, before any chat line that uses them can
        // be clicked.
        LiveTakeoverOffer.registerClicks();
        LiveTakeoverChat.registerClicks();
        LiveGiftClient.registerClicks();
        LiveOptionsCommand.registerClicks();
        LogRequestClient.registerClicks();
        BugResponseChatNotifier.registerClicks();
        LowMemoryNotice.registerClicks();
        UpsideDownGravity
            .setClientBand(ClientUpsideDownBand::isInBand);
        // Register the config GUI ("configure" button on the mods screen).
        ModList.get().getModContainerById("dungeontrain").ifPresent(modContainer ->
            modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                (mc, parent) -> new DungeonTrainSettingsScreen(parent)));
        // Each step is guarded by its own try/catch so a failure never
        // disturbs the survey submission callback or the other step.
        SurveySubmitClientHook.register((entry, score) -> {
            // Only Exception is caught, and only ex.toString() is logged, so a failure here leaves
            // no stack trace in the log.
            try {
                BugLogReporter.maybeReport(entry, score);
            } catch (Exception ex) {
                LOGGER.warn("[DungeonTrain] Bug-report log shipping failed: {}", ex.toString());
            }
            try {
                BugResponseChatNotifier.onSurveySubmit(entry, score);
            } catch (Exception ex) {
                LOGGER.warn("[DungeonTrain] Bug-report chat response failed: {}", ex.toString());
            }
        });
        SelfSelectorGrant.setClientCheck(SelfSelectorClientCheck::serverExposedAdvancementCommand);
        // Both hooks are registered only when Distant Horizons is active, so neither is touched
        // when it is absent.
        if (GraphicsCapabilities.distantHorizonsActive()) {
            DistantHorizonsSuppression.register();
            DistantHorizonsPauseHold.register();
        }
        // FMLClientSetupEvent may run off the main thread, and enqueueWork defers these two steps
        // to the main thread.
        event.enqueueWork(SkyboxStencil::requestStencil);
        event.enqueueWork(DisposableCameraClient::registerPrintingPredicate);
    }

    /**
     * Binds {@link ModMenuTypes#FREE_PLAY_ENDER_CHEST} to its {@link
     * FreePlayEnderChestScreen}.
     */
    @SubscribeEvent
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // The raw cast drops the menu's generic type, and the cast to FreePlayEnderChestMenu
        // throws ClassCastException if this menu type ever yields another class.
        event.register((MenuType) ModMenuTypes.FREE_PLAY_ENDER_CHEST.get(),
                (menu, inventory, title) -> new FreePlayEnderChestScreen(
                        (FreePlayEnderChestMenu) menu, inventory, title));
    }
}
