// Stand-in for the ediblebackpacks mod's item registry: its backpack item, registered when the class loads.
package games.brennan.ediblebackpacks.registry;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ModItems {
    private static final Item BACKPACK = Registry.register(BuiltInRegistries.ITEM,
        ResourceLocation.fromNamespaceAndPath("ediblebackpacks", "edible_backpack"), new Item(new Item.Properties()));

    public static final Supplier<Item> EDIBLE_BACKPACK = () -> BACKPACK;

    private ModItems() {
    }
}
