/*
 * Checks that the variant placeholder's baked model is wrapped once in PlaceholderHiddenModel, and
 * that the placeholder in the camera's cell is hidden. Moving the camera must rebuild only the
 * sections of the cells it hides or reveals. cameraAt places the player, sets up the camera and
 * ticks once; the test then compares the recorded dirty sections with the expected sequence.
 */
package games.brennan.dungeontrain.client.render;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.registry.ModBlocks;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.resources.model.*;
import net.minecraft.core.BlockPos;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.event.ModelEvent;

import org.junit.jupiter.api.Test;

class PlaceholderCameraHideTest {

    /**
     * JUnit makes a new instance for each test by default, so each test boots its own launcher.
     */
    private final StandInLauncher launcher = StandInLauncher.bootWithLocalPlayer("Host");
    private final Minecraft mc = Minecraft.getInstance();

    // Eyes, and so the camera, in the cell for one client tick.
    private void cameraAt(int x) {
        // The 0.5 offsets center the player in the cell's column.
        mc.player.setPos(x + 0.5, 63, 0.5);
        mc.gameRenderer.getMainCamera().setup(mc.player);
        launcher.tick(1);
    }

    @Test
    void theCameraCellIsHiddenAndOnlyItsSectionsRebuild() {
        var state = ModBlocks.VARIANT_PLACEHOLDER.get().defaultBlockState();
        var location = BlockModelShaper.stateToModelLocation(state);
        // A mutable map holding a model with no quads, because the event replaces the entry in
        // place.
        Map<ModelResourceLocation, BakedModel> models = new HashMap<>(Map.of(location, (s, side, r) -> List.of()));
        launcher.postModBus(new ModelEvent.ModifyBakingResult(models));
        var wrapped = assertInstanceOf(PlaceholderHiddenModel.class, models.get(location));
        launcher.postModBus(new ModelEvent.ModifyBakingResult(models));
        // Posting the event again keeps the same wrapper rather than wrapping it twice.
        assertSame(wrapped, models.get(location));

        var first = new BlockPos(17, 64, 0);
        mc.level.setBlockAndUpdate(first, state);
        mc.level.setBlockAndUpdate(new BlockPos(-1, 64, 0), state);
        var dirtied = mc.levelRenderer.dirtiedSections();
        // Cleared so that only the rebuilds caused by camera moves are recorded.
        dirtied.clear();
        cameraAt(17);
        assertEquals(first, PlaceholderCameraHide.hiddenCell());
        cameraAt(-1);
        // A second tick in the same cell dirties nothing.
        cameraAt(-1);
        cameraAt(40); // no placeholder there
        var a = new BlockPos(1, 4, 0);
        var b = new BlockPos(-1, 4, 0);
        // Sections are block coordinates shifted right by 4: 17 gives 1, 64 gives 4 and -1 gives
        // -1. Entering 17 dirties a, moving to -1 dirties a then b, and leaving for 40 dirties b.
        assertEquals(List.of(a, a, b, b), dirtied);
        launcher.stopServer();
    }
}
