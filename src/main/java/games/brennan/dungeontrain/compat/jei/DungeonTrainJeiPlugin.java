package games.brennan.dungeontrain.compat.jei;

import games.brennan.dungeontrain.compat.DisabledModContent;
import games.brennan.dungeontrain.config.ClientDisplayConfig;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IExtraIngredientRegistration;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * JEI integration for Dungeon Train.
 *
 * <p>When neither creative-tab option in {@link ClientDisplayConfig} is on,
 * adds the items listed in {@link DisabledModContent#JEI_EXTRA_ITEMS} as
 * extra JEI ingredients.
 */
@JeiPlugin
public final class DungeonTrainJeiPlugin implements IModPlugin {

    private static final ResourceLocation UID =
        ResourceLocation.fromNamespaceAndPath("dungeontrain", "jei");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerExtraIngredients(IExtraIngredientRegistration registration) {
        // If either creative-tab option is on, no extra ingredients are added at all.
        if (ClientDisplayConfig.isCreativeModBlockTabs() || ClientDisplayConfig.isCreativeModBlocksInSearch()) return;

        // Ids that aren't registered are skipped.
        List<ItemStack> extras = new ArrayList<>();
        for (String registerId : DisabledModContent.JEI_EXTRA_ITEMS) {
            // ResourceLocation.parse throws on a malformed id; a well-formed id with no registered
            // item gives an empty Optional.
            BuiltInRegistries.ITEM
                .getOptional(ResourceLocation.parse(registerId))
                .map(ItemStack::new)
                .ifPresent(extras::add);
        }
        // The list may be empty when none of the ids resolve.
        registration.addExtraItemStacks(extras);
    }
}
