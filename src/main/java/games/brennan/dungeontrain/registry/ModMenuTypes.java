/*
 * Declares the backpack menu type. Its factory builds a FreePlayEnderChestMenu from a container id
 * and the player's inventory whenever a menu of this type opens on the client.
 */
package games.brennan.dungeontrain.registry;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.player.FreePlayEnderChestMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's menu types, registered on the mod bus by {@link DungeonTrain}. */
public final class ModMenuTypes {

    /**
     * Menus register here, and a holder can't be read until registration has run. VANILLA_SET ties
     * the type to flags that every world has on.
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, DungeonTrain.MOD_ID);

    /** The backpack: the free-play ender chest. */
    public static final DeferredHolder<MenuType<?>, MenuType<FreePlayEnderChestMenu>> FREE_PLAY_ENDER_CHEST =
        MENUS.register("free_play_ender_chest", () -> new MenuType<>(FreePlayEnderChestMenu::new, FeatureFlags.VANILLA_SET));

    private ModMenuTypes() {}
}
