/*
 * Keeps a priority flag for a book as a boolean under one key in the stack's custom data. mark
 * only ever sets it to true, and isPriority reads a copy of the data.
 */
package games.brennan.dungeontrain.narrative;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Whether a book is a priority book, kept in the book stack's custom data. */
public final class BookPriorityTag {

    private static final String KEY = "dungeontrain_priority";

    private BookPriorityTag() {}

    /** Whether the book is already a priority book. */
    public static boolean isPriority(ItemStack stack) {
        // A stack with no custom data, or without the key, reads as false.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean(KEY);
    }

    /** Makes the book a priority book. */
    public static void mark(ItemStack stack) {
        // Marking an already marked book writes the same true value again; nothing in this class
        // clears the flag.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(KEY, true));
    }
}
