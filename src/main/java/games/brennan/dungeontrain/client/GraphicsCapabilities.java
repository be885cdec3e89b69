package games.brennan.dungeontrain.client;

import net.neoforged.fml.ModList;

/** What the client's graphics set-up can do. */
public final class GraphicsCapabilities {

    private GraphicsCapabilities() {}

    /** Whether a shader pack loader (Iris, or its port Oculus) is present to run one. */
    public static boolean shaderPackActive() {
        return ModList.get().isLoaded("iris") || ModList.get().isLoaded("oculus");
    }
}
