/*
 * Registers one click action that opens an empty chat input, so a Reply click lets the player type
 * straight away.
 */
package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.client.ChatClickActions;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;

/** Chat lines of a stream takeover. Their Reply button opens the chat input. */
public final class LiveTakeoverChat {

    /** The {@link ChatClickActions} key of the Reply button. */
    static final String CLICK_ACTION = "live-takeover-chat";

    private LiveTakeoverChat() {}

    /** Registers the Reply button. */
    public static void registerClicks() {
        // The click's arguments are ignored; the chat box opens with no prefilled text.
        ChatClickActions.register(CLICK_ACTION, args -> Minecraft.getInstance().setScreen(new ChatScreen("")));
    }
}
