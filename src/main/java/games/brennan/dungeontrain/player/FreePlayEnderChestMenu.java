/*
 * The backpack menu is built on the type registered as ModMenuTypes.FREE_PLAY_ENDER_CHEST, with
 * the container id the server assigned.
 */
package games.brennan.dungeontrain.player;

import games.brennan.dungeontrain.registry.ModMenuTypes;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The backpack menu: the free-play ender chest, opened over the player's inventory. */
public class FreePlayEnderChestMenu extends AbstractContainerMenu {

    /** The menu as the client builds it when the server opens the backpack. */
    public FreePlayEnderChestMenu(int containerId, Inventory playerInventory) {
        // The menu type is read from the registry supplier at build time, so the registry must
        // already be filled; playerInventory is not used in this constructor.
        super(ModMenuTypes.FREE_PLAY_ENDER_CHEST.get(), containerId);
    }
}
