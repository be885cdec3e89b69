/*
 * Keeps bans in memory in a concurrent UUID set; nothing here saves them, so they last only as
 * long as the process.
 */
package games.brennan.dungeontrain.event;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Players the stream's moderators have banned from the live features. */
public final class LiveModeration {

    private static final Set<UUID> BANNED = ConcurrentHashMap.newKeySet();

    private LiveModeration() {}

    /** Whether the player is banned from the live features. */
    public static boolean isBanned(UUID player) {
        return BANNED.contains(player);
    }

    /** Bans the player, or lifts the ban. */
    public static void setBanned(UUID player, boolean banned) {
        // Banning a player who is already banned, or lifting a ban that is not in place, changes
        // nothing.
        if (banned) BANNED.add(player); else BANNED.remove(player);
    }
}
