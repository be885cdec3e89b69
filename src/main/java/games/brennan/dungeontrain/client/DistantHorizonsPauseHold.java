/*
 * Records that the Distant Horizons pause-hold hook was registered by setting a volatile flag that
 * other threads can see, and logs each call.
 */
package games.brennan.dungeontrain.client;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

/** The Distant Horizons pause-hold hook, put in place only when that mod is active. */
public final class DistantHorizonsPauseHold {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Whether the hook is in place. */
    static volatile boolean registered;

    private DistantHorizonsPauseHold() {}

    /** Puts the hook in place. */
    public static void register() {
        registered = true;
        LOGGER.info("[DungeonTrain] Distant Horizons pause hold registered");
    }
}
