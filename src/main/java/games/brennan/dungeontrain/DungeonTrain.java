/*
 * Bootstraps the mod. The loader builds DungeonTrain with the mod's own event bus, and the
 * constructor hands that bus to each deferred register so its entries are created when the bus
 * posts registry events. It then subscribes the network payload registration. The class also holds
 * process-wide constants and the relay address lookup.
 */
package games.brennan.dungeontrain;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.advancement.ModAdvancementTriggers;
import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.registry.ModDataAttachments;
import games.brennan.dungeontrain.registry.ModBlocks;
import games.brennan.dungeontrain.registry.ModItems;
import games.brennan.dungeontrain.registry.ModMenuTypes;
import games.brennan.dungeontrain.registry.ModSounds;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

/**
 * The mod's entry point, constructed by the loader with the mod's own event bus. Registers the
 * mod's deferred registers, configs and network payloads on that bus.
 */
@Mod(DungeonTrain.MOD_ID)
public final class DungeonTrain {

    /** The mod id every resource and subscriber of the mod is named under. */
    public static final String MOD_ID = "dungeontrain";

    /** Lowercase words that mention the developer; one in chat answers a pending log request with Send. */
    public static final java.util.List<String> MENTION_TOKENS = java.util.List.of("@dev");

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Deferred registers attach to the bus here, during construction, so they are in place before
     * the registry events they listen for are posted.
     */
    public DungeonTrain(IEventBus modBus, ModContainer container) {
        ModItems.ITEMS.register(modBus);
        ModAdvancementTriggers.TRIGGERS.register(modBus);
        ModMenuTypes.MENUS.register(modBus);
        ModDataAttachments.ATTACHMENT_TYPES.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModSounds.SOUND_EVENTS.register(modBus);
        // Payload types are not registered directly: DungeonTrainNet::register runs later, when
        // the bus posts the event it takes as its argument.
        modBus.addListener(DungeonTrainNet::register);
        // Logs the id the container was loaded under, which the @Mod annotation ties to MOD_ID.
        LOGGER.info("[DungeonTrain] Loaded {}", container.getModId());
    }

    /**
     * The live relay's base URL: the {@code dungeontrain.relayBaseUrl} setting (a system property),
     * read on every call so a run can point it at another relay; this machine by default.
     */
    public static String relayBaseUrl() {
        // A system property is set with -D on the launch command line; when it is unset, the local
        // default is returned.
        return System.getProperty("dungeontrain.relayBaseUrl", "http://127.0.0.1:8787");
    }
}
