package games.brennan.dungeontrain.client;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.config.LiveFeedClientConfig;
import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.net.TvSpawnPrefPacket;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Client helper that sends the player's `liveFeed.tvsSpawn` option to the server
 * as a `TvSpawnPrefPacket`.
 *
 * <ul>
 *   <li>{@code LoggingIn} — sends the current value when the login is established.</li>
 *   <li>Every {@link #CHECK_TICKS} ticks — re-sends when the option has changed
 *       since the last successful send.</li>
 * </ul>
 *
 * <p>State is cached so we don't spam the network with identical packets.
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class TvSpawnPrefSyncClient {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Compare cadence in ticks — every second. */
    private static final int CHECK_TICKS = 20;

    /** Last value we successfully sent; null = no send yet. */
    private static @Nullable volatile Boolean lastSent;

    /**
     * Only touched on the client tick and never reset, so the first check after a login can come
     * sooner than CHECK_TICKS.
     */
    private static int ticks;

    private TvSpawnPrefSyncClient() {}

    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        // Fire as soon as the login is established.
        send();
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if ((++ticks) % CHECK_TICKS != 0) return;
        // A failed login send leaves lastSent null. The periodic check then stays idle until the
        // next login.
        if (lastSent == null) return; // not yet logged in
        boolean current = LiveFeedClientConfig.tvsSpawnOn();
        if (current != lastSent) send();
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Reset cache so the next session re-sends on first login regardless
        // of whether it matches the previous session's value.
        lastSent = null;
    }

    private static void send() {
        try {
            // With no connection, nothing is sent and lastSent is left unchanged.
            if (Minecraft.getInstance().getConnection() == null) return;
            boolean allow = LiveFeedClientConfig.tvsSpawnOn();
            DungeonTrainNet.sendToServer(new TvSpawnPrefPacket(allow));
            // Recorded only after sendToServer returns normally, so a thrown send is retried on a
            // later check.
            lastSent = allow;
        } catch (Throwable t) {
            // Failures are logged only at debug level and never propagate into the event bus.
            LOGGER.debug("[DungeonTrain] TV spawn preference sync failed: {}", t.toString());
        }
    }
}
