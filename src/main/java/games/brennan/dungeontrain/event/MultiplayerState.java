/*
 * Decides multiplayer from a single server flag.
 */
package games.brennan.dungeontrain.event;

import net.minecraft.server.MinecraftServer;

/** Whether a server counts as multiplayer; a world opened to LAN is judged by its callers. */
public final class MultiplayerState {

    private MultiplayerState() {}

    /** True for any server that is not a single-player world. */
    public static boolean isMultiplayer(MinecraftServer server) {
        // Only isSingleplayer is read: a dedicated server counts, and an integrated one counts
        // only when that flag is false.
        return !server.isSingleplayer();
    }
}
