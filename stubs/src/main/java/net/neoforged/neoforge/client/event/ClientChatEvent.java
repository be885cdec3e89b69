// Stand-in for NeoForge's ClientChatEvent: a chat line the local player is sending.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * Neither cancellable nor able to change the message here, unlike NeoForge's event.
 */
public class ClientChatEvent extends Event {
    private final String message;

    public ClientChatEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
