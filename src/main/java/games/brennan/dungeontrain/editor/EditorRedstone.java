/*
 * sync reads the two switches from the overworld's saved data and sends one packet to each player
 * who is online at that moment. Call it after changing a switch, because the clients' mirror
 * changes only through these packets. reset changes only this process's client-side mirror and
 * sends nothing.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.client.EditorRedstoneTntState;
import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.net.EditorRedstoneTntPacket;
import games.brennan.dungeontrain.world.DungeonTrainWorldData;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Keeps the clients' mirror of the editor's redstone and TNT switches in step with the world. */
public final class EditorRedstone {

    private EditorRedstone() {}

    /** Sends the world's switches to every player online. */
    public static void sync(MinecraftServer server) {
        // The switches live on the overworld's data, like the TNT rule reads them.
        DungeonTrainWorldData data = DungeonTrainWorldData.get(server.overworld());
        // One packet is built and the same instance is sent to every player, so all players
        // receive identical values from a single read.
        EditorRedstoneTntPacket packet = new EditorRedstoneTntPacket(data.isEditorRedstoneOn(), data.isEditorTntOn());
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Only players in the list at this moment receive it; this call does nothing for
            // anyone who joins later.
            DungeonTrainNet.sendTo(player, packet);
        }
    }

    /**
     * Puts this process's mirror back to its defaults once the server is gone, so the next world
     * opened here does not start with the last one's switches.
     */
    public static void reset() {
        // Both arguments are true, so both switches return to on.
        EditorRedstoneTntState.set(true, true);
    }
}
