// Stand-in for the client's own player.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private boolean creative;
    private boolean spectator;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public boolean isCreative() {
        // A flag set by the host, where Minecraft reads the player's game mode.
        return creative;
    }

    @Override
    public boolean isSpectator() {
        return spectator;
    }

    /** Host side: mirrors the server player's game mode. */
    public void setModes(boolean creative, boolean spectator) {
        this.creative = creative;
        this.spectator = spectator;
    }
}
