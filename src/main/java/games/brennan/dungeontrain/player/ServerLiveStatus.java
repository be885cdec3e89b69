/*
 * Tells one player whether someone else is streaming live, by checking the server's recorded
 * streamer id against that player and against the list of players online.
 */
package games.brennan.dungeontrain.player;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Whether a stream is live on the server, as seen by one player. */
public final class ServerLiveStatus {

    private ServerLiveStatus() {}

    /** True when the server's streamer is another player who is online. */
    public static boolean isSomeoneElseLive(MinecraftServer server, ServerPlayer player) {
        UUID streamer = LiveStreamers.get(server);
        // A streamer id still recorded after that player logs off finds no one in the player list,
        // so it reads as not live.
        return streamer != null && !streamer.equals(player.getUUID())
                && server.getPlayerList().getPlayer(streamer) != null;
    }
}
