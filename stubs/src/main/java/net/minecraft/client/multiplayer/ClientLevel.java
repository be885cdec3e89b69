// Stand-in for the client's copy of a level.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, long seed) {
        super(dimension, true, seed);
    }

    @Override
    public List<LocalPlayer> players() {
        // Only LocalPlayer entities, where Minecraft lists every client player.
        return entities.stream().filter(e -> e instanceof LocalPlayer).map(e -> (LocalPlayer) e).toList();
    }
}
