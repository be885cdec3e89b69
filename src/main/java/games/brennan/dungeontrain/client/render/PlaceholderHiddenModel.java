/*
 * Wraps another baked model and hides it at one block position. It tags that position's model data
 * with a private flag, and the data-aware quad query returns no quads when it sees the flag. Every
 * other position, and the data-free quad query, goes straight to the wrapped model.
 */
package games.brennan.dungeontrain.client.render;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;

/**
 * A variant-placeholder model that draws nothing at {@link PlaceholderCameraHide#hiddenCell()} and
 * is the wrapped model everywhere else.
 */
public final class PlaceholderHiddenModel implements BakedModel {

    /** Set on the model data of the one position to hide. */
    private static final ModelProperty<Boolean> HIDDEN = new ModelProperty<>();

    private final BakedModel wrapped;

    public PlaceholderHiddenModel(BakedModel wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData modelData) {
        // The wrapped model's own data is fetched first, so the flag is added on top of that data
        // rather than replacing it.
        ModelData data = wrapped.getModelData(level, pos, state, modelData);
        // The section rebuild asks for each position's data before its quads, so this is where the
        // position is known.
        return pos.equals(PlaceholderCameraHide.hiddenCell()) ? data.derive().with(HIDDEN, true).build() : data;
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType) {
        // Boolean.TRUE.equals treats an absent flag, which reads as null, as not hidden.
        return Boolean.TRUE.equals(data.get(HIDDEN)) ? List.of() : wrapped.getQuads(state, side, rand, data, renderType);
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand) {
        // This overload carries no model data, so it cannot tell which position it is drawing and
        // always gives the wrapped model's quads.
        return wrapped.getQuads(state, side, rand);
    }
}
