package games.brennan.dungeontrain.client.render;

import games.brennan.dungeontrain.block.VariantPlaceholderBlock;
import games.brennan.dungeontrain.registry.ModBlocks;

import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ModelEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Hides the {@link VariantPlaceholderBlock} the camera is currently inside.
 *
 * <ul>
 *   <li>{@link ModEvents} swaps every variant-placeholder baked model for a
 *       {@link PlaceholderHiddenModel} wrapper at bake time.</li>
 *   <li>{@link GameEvents} each client tick looks up the block under the main camera and records
 *       its position. When it changes we dirty ONLY the sections containing the old and new
 *       cells.</li>
 *   <li>{@link PlaceholderHiddenModel} reads that position through {@link #hiddenCell()}.</li>
 * </ul>
 */
public final class PlaceholderCameraHide {

    /**
     * The cell whose {@link VariantPlaceholderBlock} the camera is currently inside, or null.
     * Written on the client tick, read by {@link PlaceholderHiddenModel}.
     */
    @Nullable private static volatile BlockPos hiddenCell;

    private PlaceholderCameraHide() {}

    /**
     * Returns the hidden cell, or null.
     *
     * @return cell whose placeholder is currently hidden
     */
    @Nullable static BlockPos hiddenCell() {
        // The field is volatile, so a reader outside the client tick sees the latest write without
        // locking.
        return hiddenCell;
    }

    /** Bake-time model swap. */
    @EventBusSubscriber(modid = "dungeontrain", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ModEvents {

        private ModEvents() {}

        /**
         * Replaces every variant-placeholder {@link BakedModel} with a
         * {@link PlaceholderHiddenModel} wrapper under the same model location.
         */
        @SubscribeEvent
        public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
            Map<ModelResourceLocation, BakedModel> models = event.getModels();

            // Each block state has its own model location, so every possible state is visited. A
            // state with no baked model is left untouched.
            for (BlockState state : ModBlocks.VARIANT_PLACEHOLDER.get().getStateDefinition().getPossibleStates()) {
                ModelResourceLocation location = BlockModelShaper.stateToModelLocation(state);
                BakedModel baked = models.get(location);
                // Guard against wrapping a model that is already wrapped.
                if (baked != null && !(baked instanceof PlaceholderHiddenModel)) {
                    models.put(location, new PlaceholderHiddenModel(baked));
                }
            }
        }
    }

    /** Per-tick watcher that swaps which placeholder is hidden and dirties the right sections. */
    @EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
    public static final class GameEvents {

        private GameEvents() {}

        /**
         * Updates {@link #hiddenCell} to the placeholder under the main camera, and dirties only the
         * sections containing the old and new cells so just those meshes are rebuilt.
         */
        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            BlockPos next = cameraMarkerCell(mc);
            BlockPos previous = hiddenCell;
            // Objects.equals also treats null against null as equal, so standing outside any
            // placeholder costs nothing per tick. Stored cells are immutable, so equality is by
            // value.
            if (Objects.equals(next, previous)) return;               // steady state: nothing to do

            // The new cell is published before the sections are dirtied, so their rebuild already
            // sees which block to hide.
            hiddenCell = next;
            // The old section is rebuilt so its placeholder shows again, and the new one so its
            // placeholder is hidden. rebuild ignores a null cell, and both calls may hit the same
            // section.
            rebuild(mc.levelRenderer, previous);
            rebuild(mc.levelRenderer, next);
        }
    }

    /**
     * The position the main camera currently occupies, but only if that block is a variant
     * placeholder — null otherwise.
     */
    @Nullable
    private static BlockPos cameraMarkerCell(Minecraft mc) {
        // With no world the result is null, so leaving a world clears the hidden cell and redraws
        // the old section.
        if (mc.level == null) return null;
        Camera mainCamera = mc.gameRenderer.getMainCamera();
        if (!mainCamera.isInitialized()) return null;

        BlockPos cell = mainCamera.getBlockPosition();
        // immutable() keeps the stored cell fixed even if the camera's position object is mutable,
        // which the equality check relies on.
        return mc.level.getBlockState(cell).is(ModBlocks.VARIANT_PLACEHOLDER.get())
            ? cell.immutable()
            : null;
    }

    /**
     * Marks the chunk section containing {@code cell} dirty, so its mesh is rebuilt and the block
     * is hidden or revealed. A null renderer or cell means there is nothing to redraw.
     */
    private static void rebuild(@Nullable LevelRenderer levelRenderer, @Nullable BlockPos cell) {
        if (levelRenderer == null || cell == null) return;
        // Each section is 16 blocks per axis. Block x = 17 falls in section 1, and x = -1 in
        // section -1.
        levelRenderer.setSectionDirty(
            SectionPos.blockToSectionCoord(cell.getX()),
            SectionPos.blockToSectionCoord(cell.getY()),
            SectionPos.blockToSectionCoord(cell.getZ()));
    }
}
