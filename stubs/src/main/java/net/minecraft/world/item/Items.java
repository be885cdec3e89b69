// Stand-in for Minecraft's vanilla items (the ones the mod and its tests name).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item STONE = register("stone");
    public static final Item WRITTEN_BOOK = register("written_book");

    private Items() {
    }

    private static Item register(String path) {
        // Each entry is a plain Item with default properties here; in Minecraft many are block
        // items or subclasses with their own stack limits, such as 1 for cake, buckets and swords.
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(path), new Item(new Item.Properties()));
    }

    // The client options browser's row icons.
    public static final Item BARRIER = register("barrier");
    public static final Item BELL = register("bell");
    public static final Item BONE = register("bone");
    public static final Item BOOK = register("book");
    public static final Item BOOKSHELF = register("bookshelf");
    public static final Item CAKE = register("cake");
    public static final Item CHEST = register("chest");
    public static final Item CLOCK = register("clock");
    public static final Item COMPASS = register("compass");
    public static final Item CRAFTING_TABLE = register("crafting_table");
    public static final Item EMERALD = register("emerald");
    public static final Item ENDER_CHEST = register("ender_chest");
    public static final Item ENDER_EYE = register("ender_eye");
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle");
    public static final Item FEATHER = register("feather");
    public static final Item FILLED_MAP = register("filled_map");
    public static final Item GLASS = register("glass");
    public static final Item GOLDEN_APPLE = register("golden_apple");
    public static final Item HOPPER = register("hopper");
    public static final Item IRON_SWORD = register("iron_sword");
    public static final Item ITEM_FRAME = register("item_frame");
    public static final Item JUKEBOX = register("jukebox");
    public static final Item KNOWLEDGE_BOOK = register("knowledge_book");
    public static final Item LAVA_BUCKET = register("lava_bucket");
    public static final Item LECTERN = register("lectern");
    public static final Item MAP = register("map");
    public static final Item MINECART = register("minecart");
    public static final Item NAME_TAG = register("name_tag");
    public static final Item NOTE_BLOCK = register("note_block");
    public static final Item OAK_SIGN = register("oak_sign");
    public static final Item PAINTING = register("painting");
    public static final Item PAPER = register("paper");
    public static final Item PISTON = register("piston");
    public static final Item PURPLE_DYE = register("purple_dye");
    public static final Item REDSTONE = register("redstone");
    public static final Item SPYGLASS = register("spyglass");
    public static final Item WRITABLE_BOOK = register("writable_book");
    public static final Item LEATHER_HELMET = register("leather_helmet");
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate");
    public static final Item LEATHER_LEGGINGS = register("leather_leggings");
    public static final Item LEATHER_BOOTS = register("leather_boots");
}
