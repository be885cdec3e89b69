/*
 * Counts headpiece items across the inventory's slots and the player's equipment slots, adding up
 * stack sizes. markSeen sets a persistent flag on the player.
 */
package games.brennan.dungeontrain.event;

import games.brennan.dungeontrain.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/** Finds Live Eyes among a player's things and keeps whether the player has seen one. */
public final class LiveEyeLootResolver {

    /** Persistent-data flag: the player has had a Live Eye. */
    static final String SEEN_KEY = "dungeontrain:live_eye_seen";

    private LiveEyeLootResolver() {}

    /** The Live Eye headpieces in the inventory, the worn ones included. */
    public static int countRealLiveEyes(Inventory inv) {
        int n = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            // A slot holding a stack of 2 adds 2; every other item adds 0.
            n += count(inv.getItem(i));
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Equipment is read through the inventory's owning player, slot by slot, for every
            // EquipmentSlot value.
            n += count(inv.player.getItemBySlot(slot));
        }
        return n;
    }

    private static int count(ItemStack stack) {
        return stack.is(ModItems.LIVE_HEADPIECE.get()) ? stack.getCount() : 0;
    }

    /** Marks the Live Eye as seen for this player. */
    public static void markSeen(ServerPlayer player) {
        // Writes true on every call; nothing in this class reads the flag back or clears it.
        player.getPersistentData().putBoolean(SEEN_KEY, true);
    }
}
