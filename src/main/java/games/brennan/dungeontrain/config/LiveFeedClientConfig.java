package games.brennan.dungeontrain.config;

/**
 * The player's live-feed client options.
 */
public final class LiveFeedClientConfig {

    /** {@code liveFeed.tvsSpawn}: televisions may enter carriages switched on. On by default. */
    private static volatile boolean tvsSpawnOn = true;

    private LiveFeedClientConfig() {}

    /** Whether this player lets stamped televisions spawn switched on. */
    public static boolean tvsSpawnOn() {
        return tvsSpawnOn;
    }

    /** Changes the option; the client sync sends the new value on its next check. */
    public static void setTvsSpawnOn(boolean on) {
        tvsSpawnOn = on;
    }
}
