package games.brennan.dungeontrain.mixin.vista;

import games.brennan.dungeontrain.registry.ModItems;

import net.mehvahdjukaar.vista.common.cassette.ITvCassette;
import net.mehvahdjukaar.vista.common.tv.PowerState;
import net.mehvahdjukaar.vista.common.tv.TVBlock;
import net.mehvahdjukaar.vista.common.tv.TVBlockEntity;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps a Vista TV's slot 0 to cassettes and keeps the live cassette inside the TV.
 * See {@link ModItems}.
 */
@Mixin(value = TVBlockEntity.class, remap = false)
public abstract class TVBlockEntityMixin {

    /**
     * Refuse to let a live cassette be taken out of a TV through a face.
     */
    @Inject(method = "canTakeItemThroughFace", at = @At("HEAD"), cancellable = true)
    private void dungeontrain$keepLiveCassette(int slot, ItemStack stack, Direction side,
        CallbackInfoReturnable<Boolean> cir) {
        // Only the live cassette is held back; any other stack falls through to Vista's own rule.
        if (stack.is(ModItems.LIVE_CASSETTE.get())) {
            cir.setReturnValue(false);
        }
    }

    /**
     * After loading, drop anything in slot 0 that is not an {@link ITvCassette}.
     */
    @Inject(method = "loadAdditional", at = @At("TAIL"))
    private void dungeontrain$onlyCassettes(CompoundTag tag, HolderLookup.Provider registries, CallbackInfo ci) {
        // A mixin reaches its target's methods through this double cast; at runtime this is the
        // TVBlockEntity.
        TVBlockEntity self = (TVBlockEntity) (Object) this;
        ItemStack held = self.getItem(0);
        // An empty slot and any ITvCassette are kept as loaded; other items are removed without an
        // update, since loading is still in progress.
        if (!held.isEmpty() && !(held.getItem() instanceof ITvCassette)) {
            self.removeItemNoUpdate(0);
            // A TV that is powered on gets the live cassette in place of the removed item.
            BlockState st = self.getBlockState();
            // The hasProperty check avoids reading POWER_STATE from a state that lacks it; a TV
            // that is off is left with an empty slot.
            if (st.hasProperty(TVBlock.POWER_STATE) && st.getValue(TVBlock.POWER_STATE).isOn()) {
                self.setItem(0, new ItemStack(ModItems.LIVE_CASSETTE.get()));
            }
        }
    }
}
