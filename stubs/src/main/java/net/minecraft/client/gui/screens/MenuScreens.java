// Stand-in for Minecraft's MenuScreens: menu types bound to screen constructors; create() opens the bound screen
// for a menu the server opened, as the client does on the open-screen packet.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    /** Builds the screen for a menu. (U is bounded by Screen alone, so a lambda constructor infers under javac.) */
    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }

    /** Host side (through RegisterMenuScreensEvent): binds a menu type to its screen. */
    public static <M extends AbstractContainerMenu, U extends Screen> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        // Replaces a duplicate, where Minecraft's register throws.
        SCREENS.put(type, constructor);
    }

    /** Opens the bound screen on a new menu of this type for the local player; unbound types open nothing. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft mc, int windowId,
            Component title) {
        ScreenConstructor constructor = SCREENS.get(type);
        if (constructor != null) {
            // Leaves the player's containerMenu unset and logs nothing for an unbound type, unlike
            // Minecraft.
            mc.setScreen(constructor.create(type.create(windowId, mc.player.getInventory()),
                    mc.player.getInventory(), title));
        }
    }
}
