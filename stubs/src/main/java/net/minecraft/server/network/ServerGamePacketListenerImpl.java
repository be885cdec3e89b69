// Stand-in for Minecraft's server-side connection of one player.
package net.minecraft.server.network;

import games.brennan.dungeontrain.mixin.ServerGamePacketListenerFloatAccessor;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl implements ServerGamePacketListenerFloatAccessor {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** Ticks the player has been seen off the ground; the flying check reads it. */
    private int aboveGroundTickCount;

    /** Host side: the above-ground tick count. */
    public int aboveGroundTickCount() {
        return aboveGroundTickCount;
    }

    /** The mod's accessor mixin, realised by its target as Mixin would. */
    @Override
    public void dungeontrain$setAboveGroundTickCount(int value) {
        aboveGroundTickCount = value;
    }
}
