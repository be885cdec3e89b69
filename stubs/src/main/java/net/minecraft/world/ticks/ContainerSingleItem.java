// Stand-in for Minecraft's ContainerSingleItem: a container of one slot.
package net.minecraft.world.ticks;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Lacks Minecraft's splitTheItem, removeTheItem and the defaults built on them.
 */
public interface ContainerSingleItem extends Container {
    ItemStack getTheItem();

    void setTheItem(ItemStack stack);

    @Override
    default int getContainerSize() {
        return 1;
    }

    @Override
    default ItemStack getItem(int slot) {
        return slot == 0 ? getTheItem() : ItemStack.EMPTY;
    }

    @Override
    default void setItem(int slot, ItemStack stack) {
        if (slot == 0) {
            setTheItem(stack);
        }
    }
}
