/*
 * Keeps a running boost count for a book as an int under one key in the stack's custom data. count
 * reads a copy of that data, and add rewrites it in place through CustomData.update.
 */
package games.brennan.dungeontrain.narrative;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** The boosts a book carries, kept in the book stack's custom data. */
public final class BookBoostTag {

    private static final String KEY = "dungeontrain_boosts";

    private BookBoostTag() {}

    /** How many boosts the book carries. */
    public static int count(ItemStack stack) {
        // A stack with no custom data, or without the key, reads as 0, because getInt returns 0
        // for an absent key.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt(KEY);
    }

    /** Records one more boost on the book. */
    public static void add(ItemStack stack) {
        // An absent key counts as 0, so the first add stores 1 and the third stores 3.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt(KEY, tag.getInt(KEY) + 1));
    }
}
