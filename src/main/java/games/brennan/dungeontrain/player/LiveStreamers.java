/*
 * Keeps at most one streamer UUID per server in a synchronized weak map. set writes or clears the
 * entry and get reads it, and every call goes through the synchronized wrapper.
 */
package games.brennan.dungeontrain.player;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/** The streaming player of each server: the one whose stream the live relay carries. */
public final class LiveStreamers {

    /** Weak keys, so a stopped server's entry goes with it. */
    private static final Map<MinecraftServer, UUID> STREAMER = Collections.synchronizedMap(new WeakHashMap<>());

    private LiveStreamers() {}

    /** The server's streamer, or null when nobody streams. */
    @Nullable
    public static UUID get(MinecraftServer server) {
        return STREAMER.get(server);
    }

    /** Records the server's streamer as their client goes live; null when the stream ends. */
    public static void set(MinecraftServer server, @Nullable UUID player) {
        // null removes the entry, so get returns null afterwards; a second non-null set replaces
        // the earlier streamer, because a server holds only one entry.
        if (player == null) STREAMER.remove(server); else STREAMER.put(server, player);
    }
}
