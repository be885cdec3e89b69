/*
 * Wraps one boolean option around ClientDisplayConfig's get and set, so the option's key and its
 * fallback of true are written in one place.
 */
package games.brennan.dungeontrain.config;

/**
 * The player's live-feed client options, kept in the client options file beside
 * {@link ClientDisplayConfig}'s.
 */
public final class LiveFeedClientConfig {

    /** {@code liveFeed.tvsSpawn}: televisions may enter carriages switched on. On by default. */
    private static final String TVS_SPAWN = "liveFeed.tvsSpawn";

    private LiveFeedClientConfig() {}

    /** Whether this player lets stamped televisions spawn switched on. */
    public static boolean tvsSpawnOn() {
        // true is passed as the fallback, matching the default of on described for the key.
        return ClientDisplayConfig.get(TVS_SPAWN, true);
    }

    /** Changes and saves the option; the client sync sends the new value on its next check. */
    public static void setTvsSpawnOn(boolean on) {
        ClientDisplayConfig.set(TVS_SPAWN, on);
    }
}
