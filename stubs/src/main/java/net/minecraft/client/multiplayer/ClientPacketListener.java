// Stand-in for the client's connection to the server; the commands it sends are kept.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
    private final com.mojang.brigadier.CommandDispatcher<net.minecraft.commands.SharedSuggestionProvider> commands =
            new com.mojang.brigadier.CommandDispatcher<>();

    /** The command tree the server sent this client (the commands the player may use). */
    public com.mojang.brigadier.CommandDispatcher<net.minecraft.commands.SharedSuggestionProvider> getCommands() {
        return commands;
    }

    private final java.util.List<String> sentCommands = new java.util.ArrayList<>();

    /** Sends a command (without its slash) to the server; kept here. */
    public void sendCommand(String command) {
        // Nothing leaves the client; the command is only appended.
        sentCommands.add(command);
    }

    public java.util.List<String> sentCommands() {
        return sentCommands;
    }
}
