/*
 * Checks which items the JEI plugin adds as extra ingredient stacks, read by extras() from a
 * freshly loaded plugin each time. The expected list is the DisabledModContent.JEI_EXTRA_ITEMS ids
 * kept only where the item registry holds them, in the same order. Switching on either
 * creative-tab display option empties the list.
 */
package games.brennan.dungeontrain.compat.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.compat.DisabledModContent;
import games.brennan.dungeontrain.config.ClientDisplayConfig;
import games.brennan.dungeontrain.registry.ModItems;

import java.util.List;

import mezz.jei.library.JeiStandIn;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class DungeonTrainJeiPluginTest {

    static List<Item> extras() throws Exception {
        return JeiStandIn.load().extraItemStacks.stream().map(ItemStack::getItem).toList();
    }

    @Test
    void registeredExtraItemsOnlyWhileBothCreativeTabOptionsAreOff() throws Exception {
        StandInLauncher.boot(Dist.CLIENT);
        List<Item> registered = DisabledModContent.JEI_EXTRA_ITEMS.stream().map(ResourceLocation::parse)
                .filter(BuiltInRegistries.ITEM::containsKey).map(BuiltInRegistries.ITEM::get).toList();
        assertTrue(registered.contains(ModItems.LIVE_HEADPIECE.get()));
        assertEquals(registered, extras());

        // One pass sets tabs on with search off, the other tabs off with search on; both give no
        // extras.
        for (boolean tabs : new boolean[] {true, false}) {
            ClientDisplayConfig.setCreativeModBlockTabs(tabs);
            ClientDisplayConfig.setCreativeModBlocksInSearch(!tabs);
            assertEquals(List.of(), extras());
        }
        // The last pass left tabs off, so resetting search turns both options off again for later
        // tests.
        ClientDisplayConfig.setCreativeModBlocksInSearch(false);
    }
}
