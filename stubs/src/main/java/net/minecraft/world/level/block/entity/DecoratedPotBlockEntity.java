// Stand-in for a pot's block entity: a single-item container at a block position.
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
    }
}
