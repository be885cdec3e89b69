package games.brennan.dungeontrain.narrative;

import net.minecraft.world.item.ItemStack;

/** The boosts a book carries, kept in the book stack's custom data. */
public final class BookBoostTag {

    private static final String KEY = "dungeontrain_boosts";

    private BookBoostTag() {}

    /** How many boosts the book carries. */
    public static int count(ItemStack stack) {
        return stack.getCustomData().getInt(KEY);
    }

    /** Records one more boost on the book. */
    public static void add(ItemStack stack) {
        stack.getCustomData().putInt(KEY, count(stack) + 1);
    }
}
