// Stand-in for Minecraft's ServerPlayer: game mode (followed by the local client), received system messages, and the payloads sent to a
// player with no local client.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);
    private GameType gameMode = GameType.SURVIVAL;
    private final List<Component> systemMessages = new ArrayList<>();
    private final List<CustomPacketPayload> sentPayloads = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void sendSystemMessage(Component message) {
        // Only recorded in the list; the game sends the message to the player's client.
        systemMessages.add(message);
    }

    /** Host side: the system messages this player received. */
    public List<Component> systemMessages() {
        return systemMessages;
    }

    /** Host side: payloads sent to this player while no local client was attached to it. */
    public List<CustomPacketPayload> sentPayloads() {
        return sentPayloads;
    }

    /**
     * Always returns true and posts no event; the game's returns false when the mode is unchanged,
     * and NeoForge's game-mode change event can cancel it.
     */
    public boolean setGameMode(GameType mode) {
        this.gameMode = mode;
        // The local client hears of its own player's change, as the game tells it in a packet.
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (mc.gameMode != null && mc.player != null && mc.player.getUUID().equals(getUUID())) {
            mc.gameMode.setLocalMode(mode);
        }
        return true;
    }

    public GameType gameMode() {
        return gameMode;
    }

    @Override
    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    private int sentPermissionLevel = -1;

    /** Host side: the permission level last sent to this player's client (-1 before any). */
    public int sentPermissionLevel() {
        return sentPermissionLevel;
    }

    /** Host side: records the level sent by PlayerList. */
    public void setSentPermissionLevel(int level) {
        this.sentPermissionLevel = level;
    }
    /** The game's {@code gameMode} handler (that field name holds the game type here): breaking blocks. */
    public final ServerPlayerGameMode interaction = new ServerPlayerGameMode(this);
}
