// Stand-in for the client's chat: keeps the lines added.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<Component> messages = new ArrayList<>();

    public void addMessage(Component message) {
        // Never trimmed, unlike Minecraft's chat with its 100-line history.
        messages.add(message);
    }

    /** Host side: the lines added so far. */
    public List<Component> messages() {
        return messages;
    }
}
