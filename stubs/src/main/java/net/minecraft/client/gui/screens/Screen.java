// Stand-in for a client Screen: a title and nothing drawn.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public void onClose() {
        net.minecraft.client.Minecraft.getInstance().setScreen(null);
    }
}
