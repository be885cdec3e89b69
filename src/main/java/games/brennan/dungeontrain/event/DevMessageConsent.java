/*
 * A concurrent UUID set where presence means developer chat is off; any player not in it,
 * including one never reported, reads as on.
 */
package games.brennan.dungeontrain.event;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's record of which players have switched developer chat off, so developer
 * messages and log requests to them are refused up front.
 */
public final class DevMessageConsent {

    /** Players with developer chat off; everyone else has it on. */
    private static final Set<UUID> OFF = ConcurrentHashMap.newKeySet();

    private DevMessageConsent() {
    }

    /** Whether the player has developer chat switched off. */
    public static boolean isDevChatOff(UUID player) {
        return OFF.contains(player);
    }

    /** Records the player's developer chat switch. */
    public static void setDevChatOff(UUID player, boolean off) {
        // A repeated value leaves the set as it is; false for a player never added does nothing.
        if (off) OFF.add(player); else OFF.remove(player);
    }
}
