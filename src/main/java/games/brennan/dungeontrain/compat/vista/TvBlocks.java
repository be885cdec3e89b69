package games.brennan.dungeontrain.compat.vista;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Recognises Vista's {@code vista:television} block.
 */
public final class TvBlocks {

    /** The registry id of Vista's television block. */
    static final ResourceLocation TV_ID =
            ResourceLocation.fromNamespaceAndPath("vista", "television");

    private TvBlocks() {
    }

    /** Pure, registry-free — the testable core. */
    static boolean isTelevision(ResourceLocation id) {
        return TV_ID.equals(id);
    }

    /**
     * Whether the state's block is the television; false for {@code null}.
     */
    public static boolean isTelevision(BlockState state) {
        // A null state is never looked up in the registry.
        return state != null
                && isTelevision(BuiltInRegistries.BLOCK.getKey(state.getBlock()));
    }
}
