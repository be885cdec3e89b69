/*
 * see acts only when the block is a Container and the player already carries at least one Live
 * Eye. It then empties every slot holding the headpiece and marks the container changed. The count
 * comes from LiveEyeLootResolver, which includes worn slots.
 */
package games.brennan.dungeontrain.event;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

/**
 * Resolves the Live Eye loot of a container as a player sees it (the Jade plugin reports each
 * look). Nobody carries two Live Eyes: for a player who already holds one, the Live Eyes in the
 * container are taken out; for anyone else the loot stays as it is.
 */
public final class LiveEyeContainerEvents {

    private static final Logger LOGGER = LogUtils.getLogger();

    private LiveEyeContainerEvents() {}

    /** The player looks at the container at {@code pos}; anything else there is left alone. */
    public static void see(ServerPlayer player, ServerLevel level, BlockPos pos) {
        // Returns with no change when there is no container block entity at pos or when the player
        // holds no headpiece.
        if (!(level.getBlockEntity(pos) instanceof Container container)
                || LiveEyeLootResolver.countRealLiveEyes(player.getInventory()) == 0) {
            return;
        }
        Item eye = ModItems.LIVE_HEADPIECE.get();
        int taken = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            if (container.getItem(i).is(eye)) {
                // The whole stack is cleared, so taken counts slots and not items: a slot holding
                // two headpieces adds 1.
                container.setItem(i, ItemStack.EMPTY);
                taken++;
            }
        }
        if (taken > 0) {
            // setChanged is called only after a removal, so a container that was left alone is not
            // marked as changed.
            container.setChanged();
            LOGGER.info("[DungeonTrain] {} already holds a Live Eye; {} taken from the loot at {}",
                    player.getGameProfile().getName(), taken, pos);
        }
    }
}
