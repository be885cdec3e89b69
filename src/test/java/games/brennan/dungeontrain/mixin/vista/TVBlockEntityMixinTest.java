package games.brennan.dungeontrain.mixin.vista;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.registry.ModItems;

import net.mehvahdjukaar.vista.common.tv.PowerState;
import net.mehvahdjukaar.vista.common.tv.TVBlock;
import net.mehvahdjukaar.vista.common.tv.TVBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class TVBlockEntityMixinTest {

    /** A television of the given power loaded with data whose slot 0 holds the item. */
    private static ItemStack loaded(boolean powered, Item item) {
        BlockState state = TVBlock.TELEVISION.defaultBlockState()
                .setValue(TVBlock.POWER_STATE, powered ? PowerState.ON : PowerState.OFF);
        TVBlockEntity saved = new TVBlockEntity(BlockPos.ZERO, state);
        saved.setItem(0, new ItemStack(item));
        TVBlockEntity tv = new TVBlockEntity(BlockPos.ZERO, state);
        tv.loadWithComponents(saved.saveWithoutMetadata(RegistryAccess.EMPTY), RegistryAccess.EMPTY);
        return tv.getItem(0);
    }

    @Test
    void liveCassetteStaysInAndSlotZeroKeepsOnlyCassettes() {
        StandInLauncher.boot(Dist.DEDICATED_SERVER);
        Item live = ModItems.LIVE_CASSETTE.get();
        TVBlockEntity tv = new TVBlockEntity(BlockPos.ZERO, TVBlock.TELEVISION.defaultBlockState());
        assertFalse(tv.canTakeItemThroughFace(0, new ItemStack(live), Direction.DOWN));
        assertTrue(tv.canTakeItemThroughFace(0, new ItemStack(Items.STONE), Direction.DOWN));

        assertTrue(loaded(true, Items.STONE).is(live), "a powered TV gets the live cassette");
        assertTrue(loaded(false, Items.STONE).isEmpty(), "an unpowered one is left empty");
        assertTrue(loaded(false, live).is(live), "a cassette is kept");
        assertTrue(loaded(true, Items.AIR).isEmpty(), "an empty slot stays empty");
    }
}
