/*
 * Each player has one of three states: absent, true or false. isKnown and isGranted read them
 * separately, so callers can tell a player who has not answered from one who refused.
 */
package games.brennan.dungeontrain.event;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

/**
 * The server's mirror of each player's network consent: whether the mod may reach the internet
 * for them, as their client reports it.
 */
public final class NetworkConsentMirror {

    /** player -> granted; absent until the client has answered. */
    private static final Map<UUID, Boolean> ANSWERS = new ConcurrentHashMap<>();

    private NetworkConsentMirror() {}

    /** Whether the player's client has answered the consent question. */
    public static boolean isKnown(UUID player) {
        return ANSWERS.containsKey(player);
    }

    /** Whether the player granted network access; false while unanswered. */
    public static boolean isGranted(ServerPlayer player) {
        // getOrDefault folds "unanswered" into false, so call isKnown first when the two cases
        // must be told apart.
        return ANSWERS.getOrDefault(player.getUUID(), false);
    }

    /** Records the player's answer as their client reports it. */
    public static void set(UUID player, boolean granted) {
        // A later report overwrites an earlier one. Nothing here removes an entry, so a player
        // stays known once they have answered.
        ANSWERS.put(player, granted);
    }
}
