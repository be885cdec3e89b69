/*
 * Ties the backpack menu to a container screen. The constructor forwards the menu, inventory and
 * title unchanged to AbstractContainerScreen.
 */
package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.player.FreePlayEnderChestMenu;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** The screen of the backpack menu ({@link FreePlayEnderChestMenu}). */
public class FreePlayEnderChestScreen extends AbstractContainerScreen<FreePlayEnderChestMenu> {

    public FreePlayEnderChestScreen(FreePlayEnderChestMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }
}
