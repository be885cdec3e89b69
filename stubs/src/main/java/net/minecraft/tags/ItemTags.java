// Stand-in for Minecraft's ItemTags, holding vanilla's contents of the tags the mod reads.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class ItemTags {
    public static final TagKey<Item> FREEZE_IMMUNE_WEARABLES = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("freeze_immune_wearables"));

    /**
     * Fixed in this stub; the game loads tag contents from data packs, which can change them.
     */
    private static final Map<TagKey<Item>, Set<Item>> CONTENTS = Map.of(FREEZE_IMMUNE_WEARABLES,
        Set.of(Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS));

    private ItemTags() {
    }

    /** Host side: whether the tag holds the item. */
    public static boolean contains(TagKey<Item> tag, Item item) {
        return CONTENTS.getOrDefault(tag, Set.of()).contains(item);
    }
}
