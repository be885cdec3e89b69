/*
 * Wires one chat click key to opening the mod's settings screen; a link with this key does nothing
 * until registerClicks has run.
 */
package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.client.ChatClickActions;
import games.brennan.dungeontrain.client.DungeonTrainSettingsScreen;

import net.minecraft.client.Minecraft;

/** The live options link in chat: opens the mod's settings over the current screen. */
public final class LiveOptionsCommand {

    /** The {@link ChatClickActions} key of the link. */
    static final String CLICK_ACTION = "live-options";

    private LiveOptionsCommand() {}

    /** Registers the link. */
    public static void registerClicks() {
        // The click's arguments are ignored. The current screen, which is null when none is open,
        // is passed to the settings screen's constructor.
        ChatClickActions.register(CLICK_ACTION, args -> {
            Minecraft mc = Minecraft.getInstance();
            mc.setScreen(new DungeonTrainSettingsScreen(mc.screen));
        });
    }
}
