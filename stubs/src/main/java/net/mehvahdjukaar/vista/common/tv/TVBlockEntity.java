// Stand-in for Vista's television block entity: slot 0 (the cassette) and, on a screen's master, the screen's
// size, saved and loaded. No mixin is applied to it.
package net.mehvahdjukaar.vista.common.tv;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TVBlockEntity extends BlockEntity {
    private ItemStack item = ItemStack.EMPTY;
    private int width = 1;
    private int height = 1;

    public TVBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public ItemStack getItem(int slot) {
        return slot == 0 ? item : ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot == 0) {
            item = stack;
            setChanged();
        }
    }

    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack old = getItem(slot);
        if (slot == 0) {
            item = ItemStack.EMPTY;
        }
        return old;
    }

    /** Vista lets anything out through any face. */
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        return true;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (!item.isEmpty()) {
            CompoundTag it = new CompoundTag();
            it.putString("id", BuiltInRegistries.ITEM.getKey(item.getItem()).toString());
            it.putInt("count", item.getCount());
            tag.put("Item", it);
        }
        tag.putInt("ConnectionWidth", width);
        tag.putInt("ConnectionHeight", height);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag it = tag.getCompound("Item");
        item = it.isEmpty() ? ItemStack.EMPTY
                : new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(it.getString("id"))), it.getInt("count"));
        if (tag.contains("ConnectionWidth")) {
            setConnection(tag.getInt("ConnectionWidth"), tag.getInt("ConnectionHeight"));
        }
    }

    /** Host side: the size of the screen this is master of (1 by 1 when single). */
    public int connectionWidth() {
        return width;
    }

    public int connectionHeight() {
        return height;
    }

    public void setConnection(int width, int height) {
        this.width = width;
        this.height = height;
        setChanged();
    }
}
