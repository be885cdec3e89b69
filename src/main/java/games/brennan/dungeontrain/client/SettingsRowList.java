package games.brennan.dungeontrain.client;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The rows of the client options browser; here, the icon each row draws at its start. */
final class SettingsRowList {

    private SettingsRowList() {}

    /**
     * A row's icon: a GUI sprite drawn {@code size} pixels square, or an item stack (with no
     * sprite) drawn at the item size.
     */
    record Icon(ResourceLocation sprite, int size, ItemStack stack) {

        /** Item icons are drawn at the game's item size. */
        private static final int ITEM_SIZE = 16;

        static Icon sprite(ResourceLocation sprite, int size) {
            return new Icon(sprite, size, ItemStack.EMPTY);
        }

        static Icon item(Item item) {
            return new Icon(null, ITEM_SIZE, new ItemStack(item));
        }
    }
}
