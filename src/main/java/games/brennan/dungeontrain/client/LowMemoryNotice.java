/*
 * Wires the low-memory notice's chat button. registerClicks binds the action key to a handler that
 * saves the notice as off through ClientDisplayConfig and confirms in chat; it must be called
 * before such a button is clicked.
 */
package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.config.ClientDisplayConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** The chat notice that the game is low on memory. Its button turns the notice off (a saved option). */
public final class LowMemoryNotice {

    /** The {@link ChatClickActions} key of the notice's "turn off" button. */
    static final String CLICK_ACTION = "low-memory";

    private LowMemoryNotice() {}

    /** Registers the notice's "turn off" button. */
    public static void registerClicks() {
        ChatClickActions.register(CLICK_ACTION, args -> {
            ClientDisplayConfig.setLowMemoryNoticeChat(false);
            // The confirmation is added to the local chat HUD only; nothing is sent to the server.
            Minecraft.getInstance().gui.getChat().addMessage(
                Component.translatable("chat.dungeontrain.low_memory.off").withStyle(ChatFormatting.GRAY));
        });
    }
}
