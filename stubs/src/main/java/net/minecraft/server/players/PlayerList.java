// Stand-in for Minecraft's PlayerList: the players on the server; joining and leaving post NeoForge's events.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) {
            if (p.getUUID().equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** Host side: a player joins: added to its level and the list, then the logged-in event. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Host side: a player leaves: the logged-out event, then out of the list and its level. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.level().removeEntity(player);
    }

    private boolean allowCommands;

    public void setAllowCommands(boolean allowCommands) {
        this.allowCommands = allowCommands;
    }

    /** Tells the player's client its permission level: 4 for the owner once cheats are on, else 0. */
    public void sendPlayerPermissionLevel(ServerPlayer player) {
        // Records the level instead of sending it, and ignores the operator list, which the game's
        // permission lookup also counts.
        player.setSentPermissionLevel(allowCommands && server.isSingleplayerOwner(player.getGameProfile()) ? 4 : 0);
    }
}
