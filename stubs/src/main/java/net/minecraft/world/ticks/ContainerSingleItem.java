// Stand-in for Minecraft's ContainerSingleItem: a container of one item slot.
package net.minecraft.world.ticks;

import net.minecraft.world.item.ItemStack;

public interface ContainerSingleItem {
    ItemStack getTheItem();

    void setTheItem(ItemStack stack);
}
