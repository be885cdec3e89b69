/*
 * Tells whether this client may run /advancement by looking for that command's node in the command
 * tree the server sent.
 */
package games.brennan.dungeontrain.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

/** The client's side of the self-selector grant: what the server lets this player run. */
public final class SelfSelectorClientCheck {

    private SelfSelectorClientCheck() {}

    /** Whether the server exposed {@code /advancement} to this client; false when not connected. */
    public static boolean serverExposedAdvancementCommand() {
        // A null connection short-circuits to false before the command tree is read.
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        // The server sends each client only the commands its player may run.
        return connection != null && connection.getCommands().getRoot().getChild("advancement") != null;
    }
}
