package games.brennan.dungeontrain.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The mod's settings screen, opened over another screen and returning to it on close. */
public class DungeonTrainSettingsScreen extends Screen {

    private final Screen parent;

    /** A settings screen that returns to {@code parent} (may be null: back to the game). */
    public DungeonTrainSettingsScreen(Screen parent) {
        super(Component.translatable("gui.dungeontrain.settings.title"));
        this.parent = parent;
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }
}
