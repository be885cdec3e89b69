/*
 * Declares the mod's items on an item deferred register, and each item is built from the
 * Item.Properties that the register passes to its factory.
 */
package games.brennan.dungeontrain.registry;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.item.KnockbackSlimeItem;
import games.brennan.dungeontrain.compat.vista.LiveCassetteItem;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's items, registered on the mod bus by {@link DungeonTrain}. */
public final class ModItems {

    /**
     * Each factory gets fresh properties. stacksTo(1) makes the headpiece, cassette and camera
     * single-item stacks, while the slime's constructor gets the properties unchanged. The
     * cassette holder is typed as plain Item, so code that needs LiveCassetteItem must cast.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(DungeonTrain.MOD_ID);

    /** The Live Eye headpiece, worn in the head slot. */
    public static final DeferredItem<Item> LIVE_HEADPIECE =
        ITEMS.registerItem("live_headpiece", props -> new Item(props.stacksTo(1)));

    /** The one-hit knockback slime. */
    public static final DeferredItem<KnockbackSlimeItem> KNOCKBACK_SLIME =
        ITEMS.registerItem("knockback_slime", KnockbackSlimeItem::new);

    /** The live cassette kept inside powered Vista televisions. */
    public static final DeferredItem<Item> LIVE_CASSETTE =
        ITEMS.registerItem("live_cassette", props -> new LiveCassetteItem(props.stacksTo(1)));

    /** The disposable camera; its model shows it printing (see DisposableCameraClient). */
    public static final DeferredItem<Item> DISPOSABLE_CAMERA =
        ITEMS.registerItem("disposable_camera", props -> new Item(props.stacksTo(1)));

    private ModItems() {}
}
