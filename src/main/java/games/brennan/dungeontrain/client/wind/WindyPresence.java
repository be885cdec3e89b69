/*
 * Answers whether the directional wind effect's mod is loaded, asking the mod list on every call.
 */
package games.brennan.dungeontrain.client.wind;

import net.neoforged.fml.ModList;

/** Whether a directional wind effect (the "windy" mod, driven by {@link WindyDrive}) is there to show the wind. */
public final class WindyPresence {

    /** The directional wind effect's mod id. */
    static final String WINDY_MOD_ID = "windy";

    private WindyPresence() {}

    public static boolean directional() {
        return ModList.get().isLoaded(WINDY_MOD_ID);
    }
}
