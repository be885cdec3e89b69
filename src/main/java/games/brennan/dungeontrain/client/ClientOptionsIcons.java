/*
 * Assigns each settings row the icon drawn beside it: either a sprite with its own size argument,
 * or an item's rendering. The of method switches over every row; most cases build a fresh item
 * icon per call, while the named constants return one shared object. Rows that are expanded into
 * several rows have no icon, and asking for one throws IllegalArgumentException, so callers must
 * only ask for rows that stand alone.
 */
package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.client.SettingsRowList.Icon;
import games.brennan.ediblebackpacks.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * The catalog that assigns an icon to every {@link ClientOptionsTab.Row}, collected in one
 * place rather than scattered through the enum.
 */
@OnlyIn(Dist.CLIENT)
final class ClientOptionsIcons {

    // Sprite icons: vanilla's own option-menu medallions, plus the mod's free-play and filter icons.
    private static final Icon NEWS = Icon.sprite(ResourceLocation.withDefaultNamespace("icon/news"), 14);
    /**
     * Vanilla's language medallion, returned for the TRANSLATE row.
     */
    private static final Icon LANGUAGE = Icon.sprite(ResourceLocation.withDefaultNamespace("icon/language"), 15);
    /**
     * Returned for SCALE_ALL, so the overall scaling row shows vanilla's accessibility sprite.
     */
    private static final Icon ACCESSIBILITY = Icon.sprite(ResourceLocation.withDefaultNamespace("icon/accessibility"), 15);
    /**
     * Returned for CREATIVE_MOD_BLOCKS_IN_SEARCH.
     */
    private static final Icon SEARCH = Icon.sprite(ResourceLocation.withDefaultNamespace("icon/search"), 12);
    /**
     * Namespaced under dungeontrain, so this sprite loads from the mod's own assets rather than
     * vanilla's; returned for CUSTOM_CONTENT.
     */
    private static final Icon FREE_PLAY = Icon.sprite(ResourceLocation.fromNamespaceAndPath(
            "dungeontrain", "icon/free_play"), 16);
    /**
     * Returned for CREATIVE_MOD_BLOCK_TABS.
     */
    private static final Icon FILTER = Icon.sprite(ResourceLocation.fromNamespaceAndPath(
            "dungeontrain", "icon/filter"), 16);
    /**
     * Package-visible and not returned by of, so it serves only rows built outside the switch.
     */
    static final Icon DISCORD_LINK = Icon.sprite(
            ResourceLocation.withDefaultNamespace("icon/invite"), 14);

    // Icons shared with rows built outside this catalog.
    static final Icon PING = Icon.item(Items.BELL);
    /**
     * TWITCH_HINT returns this same constant, so the hint row and any Twitch row built elsewhere
     * share one icon object.
     */
    static final Icon TWITCH = Icon.item(Items.PURPLE_DYE);
    /**
     * No case in of returns this constant or DONATION_TAG; they exist for rows built outside this
     * catalog.
     */
    static final Icon DONATION = Icon.item(Items.EMERALD);
    static final Icon DONATION_TAG = Icon.item(Items.NAME_TAG);

    /**
     * Holds only static icons, so it is never instantiated.
     */
    private ClientOptionsIcons() {
    }

    /**
     * Every {@link ClientOptionsTab.Row}'s icon. An exhaustive switch over the enum rather than
     * a map, so a row added without an icon is a compile error.
     */
    static Icon of(ClientOptionsTab.Row row) {
        // Each Icon.item call in a case builds a new icon on every lookup; only the named
        // constants are reused between calls.
        return switch (row) {
            case DIFFICULTY -> Icon.item(Items.IRON_SWORD);
            case CONTENT_MODE -> Icon.item(Items.CAKE);
            case DEV_CHAT -> Icon.item(Items.WRITABLE_BOOK);
            case POLITICAL_FILTER -> Icon.item(Items.BARRIER);
            case BOOK_AUTHOR_CHAT -> Icon.item(Items.BOOK);
            case PROTECT_OWN_PETS -> Icon.item(Items.BONE);
            case UPDATE_NOTICE_CHAT -> NEWS;
            case LOW_MEMORY_NOTICE_CHAT -> Icon.item(Items.REDSTONE);
            case OTHER_ADVANCEMENT_TABS -> Icon.item(Items.EXPERIENCE_BOTTLE);
            case OTHER_ADVANCEMENT_CARDS -> Icon.item(Items.PAPER);
            case CINEMATIC_HOTKEY -> Icon.item(Items.SPYGLASS);
            case DEV_HUD -> Icon.item(Items.CLOCK);
            // Taken from the edible backpack registry's holder on every lookup, so that item must
            // already be registered when of runs.
            case BACKPACK_BUTTON -> Icon.item(ModItems.EDIBLE_BACKPACK.get());
            case BACKPACK_AUTO_COLLECT -> Icon.item(Items.HOPPER);
            case BOOK_FILE_BUTTONS -> Icon.item(Items.KNOWLEDGE_BOOK);
            case BOOK_INSERT_PAGE_BUTTON -> Icon.item(Items.PAPER);
            case BOOK_COPY_BUTTON -> Icon.item(Items.WRITABLE_BOOK);
            // Several rows share the PAPER item, so two rows may draw the same icon; nothing here
            // requires icons to be unique.
            case AI_POLICY -> Icon.item(Items.PAPER);
            case TRANSLATE -> LANGUAGE;
            case BOOK_LANGUAGES -> Icon.item(Items.BOOKSHELF);
            case BACKUPS -> Icon.item(Items.CHEST);
            case BACKUPS_PER_VERSION -> Icon.item(Items.HOPPER);
            case CLEAR_BACKUPS -> Icon.item(Items.LAVA_BUCKET);
            case CONFIRM_BUILD_RESTORE -> Icon.item(Items.WRITABLE_BOOK);
            case TRAIN_VOLUME -> Icon.item(Items.NOTE_BLOCK);
            case WIND_VOLUME -> Icon.item(Items.FEATHER);
            case CUSTOM_CONTENT -> FREE_PLAY;
            case SNAPSHOT_MAX_RES -> Icon.item(Items.PAINTING);
            case SNAPSHOT_CHAT_LOG -> Icon.item(Items.PAPER);
            case CATCH_UP_BURST -> Icon.item(Items.MINECART);
            // Fully qualified because the imported ModItems is the backpack mod's class, and the
            // two names would otherwise clash.
            case LIVESTREAM -> Icon.item(games.brennan.dungeontrain.registry.ModItems.LIVE_HEADPIECE.get());
            case STREAM_GUI -> Icon.item(Items.ITEM_FRAME);
            case STREAM_CHAT -> Icon.item(Items.OAK_SIGN);
            case STREAM_AUDIO -> Icon.item(Items.JUKEBOX);
            case STREAM_NAME_TAG -> Icon.item(Items.NAME_TAG);
            case STREAM_POPUPS_OVER_TAG -> Icon.item(Items.KNOWLEDGE_BOOK);
            case LIVE_CHAT -> Icon.item(Items.BELL);
            case LIVE_MOMENT_ADVANCEMENTS -> Icon.item(Items.GOLDEN_APPLE);
            case LIVE_MOMENT_PHOTOS -> Icon.item(Items.PAINTING);
            case LIVE_MOMENT_BOOKS -> Icon.item(Items.WRITABLE_BOOK);
            case TWITCH_HINT -> TWITCH;
            case LIVE_FEED_VIEWING -> Icon.item(Items.ENDER_EYE);
            case STREAM_SIZE -> Icon.item(Items.MAP);
            case STREAM_SAVE_BANDWIDTH -> Icon.item(Items.PISTON);
            case HEAD_VIEWER_SIZE -> Icon.item(Items.GLASS);
            case SCALE_ALL -> ACCESSIBILITY;
            case SCALE_WORLDSPACE -> Icon.item(Items.FILLED_MAP);
            case SCALE_HUD -> Icon.item(Items.COMPASS);
            case MENU_SPACE_COMMAND -> Icon.item(Items.LECTERN);
            case MENU_SPACE_TEMPLATE_BLOCKS -> Icon.item(Items.BOOKSHELF);
            case MENU_SPACE_CONTAINER_CONTENTS -> Icon.item(Items.ENDER_CHEST);
            case MENU_SPACE_BLOCK_VARIANT -> Icon.item(Items.CRAFTING_TABLE);
            case CREATIVE_MOD_BLOCK_TABS -> FILTER;
            // Plain sprite constant reuse; the expanded rows after this case throw instead of
            // returning.
            case CREATIVE_MOD_BLOCKS_IN_SEARCH -> SEARCH;
            // These are expanded into several rows and carry no icon of their own.
            case DISCORD_ACCOUNT, TWITCH_ACCOUNT, PERFORMANCE_TIPS ->
                    throw new IllegalArgumentException(row + " is expanded into several rows and has no icon of its own");
        };
    }
}
