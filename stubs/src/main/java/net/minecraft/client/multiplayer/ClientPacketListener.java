// Stand-in for the client's connection to the server.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
    private final com.mojang.brigadier.CommandDispatcher<net.minecraft.commands.SharedSuggestionProvider> commands =
            new com.mojang.brigadier.CommandDispatcher<>();

    /** The command tree the server sent this client (the commands the player may use). */
    public com.mojang.brigadier.CommandDispatcher<net.minecraft.commands.SharedSuggestionProvider> getCommands() {
        return commands;
    }
}
