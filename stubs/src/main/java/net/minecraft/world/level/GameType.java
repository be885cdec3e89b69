// Stand-in for Minecraft's GameType.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public net.minecraft.network.chat.Component getLongDisplayName() {
        return net.minecraft.network.chat.Component.translatable("gameMode." + getName());
    }
}
