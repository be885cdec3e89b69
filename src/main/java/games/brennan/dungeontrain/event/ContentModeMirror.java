/*
 * Two concurrent UUID sets record what clients report: a UUID in KID means kid mode, and a UUID in
 * LIVESTREAM_OFF means the livestream is off. Because only the exception is stored, a player who
 * has not reported reads as not kid and livestream on. Nothing here removes entries when a player
 * leaves.
 */
package games.brennan.dungeontrain.event;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

/**
 * The server's mirror of each player's client content mode, read where the server gates
 * content (log requests, live gifts) without asking the client.
 */
public final class ContentModeMirror {

    /** Players whose client is in kid mode. */
    private static final Set<UUID> KID = ConcurrentHashMap.newKeySet();

    private ContentModeMirror() {
    }

    /** Whether the player's client is in kid mode. */
    public static boolean isKid(ServerPlayer player) {
        return KID.contains(player.getUUID());
    }

    /** Records the player's kid mode as their client reports it. */
    public static void setKid(UUID player, boolean kid) {
        // Adding and removing are both idempotent, so a repeated report of the same value changes
        // nothing.
        if (kid) KID.add(player); else KID.remove(player);
    }

    /** Players whose client has the livestream switched off. */
    private static final Set<UUID> LIVESTREAM_OFF = ConcurrentHashMap.newKeySet();

    /** Whether the player's client has the livestream on; it is unless they switched it off. */
    public static boolean isLivestreamOn(ServerPlayer player) {
        return !LIVESTREAM_OFF.contains(player.getUUID());
    }

    /** Records the player's livestream switch as their client reports it. */
    public static void setLivestreamOn(UUID player, boolean on) {
        // The set stores the off state, so true removes the player and false adds them.
        if (on) LIVESTREAM_OFF.remove(player); else LIVESTREAM_OFF.add(player);
    }
}
