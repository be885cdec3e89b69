package games.brennan.dungeontrain.client;

import net.neoforged.fml.ModList;

/** What the client's graphics run alongside: other mods that change how the world is drawn. */
public final class GraphicsCapabilities {

    /** Distant Horizons' mod id. */
    static final String DISTANT_HORIZONS = "distanthorizons";

    private GraphicsCapabilities() {}

    /** Whether Distant Horizons is loaded. */
    public static boolean distantHorizonsActive() {
        return ModList.get().isLoaded(DISTANT_HORIZONS);
    }
}
