// Stand-in for Minecraft's DecoratedPotBlockEntity: a pot holding one stack.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.ticks.ContainerSingleItem;

public class DecoratedPotBlockEntity extends BlockEntity implements ContainerSingleItem {
    private ItemStack item = ItemStack.EMPTY;

    public DecoratedPotBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public ItemStack getTheItem() {
        return item;
    }

    @Override
    public void setTheItem(ItemStack stack) {
        this.item = stack;
        setChanged();
    }
}
