/*
 * Answers capability questions by asking the loader's ModList whether a given mod id is loaded.
 */
package games.brennan.dungeontrain.client;

import net.neoforged.fml.ModList;

/** What the client's graphics set-up can do, and the mods that change how the world is drawn. */
public final class GraphicsCapabilities {

    /** Distant Horizons' mod id. */
    static final String DISTANT_HORIZONS = "distanthorizons";

    private GraphicsCapabilities() {}

    /** Whether a shader pack loader (Iris, or its port Oculus) is present to run one. */
    public static boolean shaderPackActive() {
        // Either id counts, so one check covers both loaders.
        return ModList.get().isLoaded("iris") || ModList.get().isLoaded("oculus");
    }

    /** Whether Distant Horizons is loaded. */
    public static boolean distantHorizonsActive() {
        return ModList.get().isLoaded(DISTANT_HORIZONS);
    }
}
