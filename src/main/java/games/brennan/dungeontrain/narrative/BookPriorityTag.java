package games.brennan.dungeontrain.narrative;

import net.minecraft.world.item.ItemStack;

/** Whether a book is a priority book, kept in the book stack's custom data. */
public final class BookPriorityTag {

    private static final String KEY = "dungeontrain_priority";

    private BookPriorityTag() {}

    /** Whether the book is already a priority book. */
    public static boolean isPriority(ItemStack stack) {
        return stack.getCustomData().getBoolean(KEY);
    }

    /** Makes the book a priority book. */
    public static void mark(ItemStack stack) {
        stack.getCustomData().putBoolean(KEY, true);
    }
}
