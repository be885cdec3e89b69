package games.brennan.dungeontrain.client;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The sections of the client options browser.
 *
 * <p>Each {@link Row} names one client option. Each {@link ClientOptionsTab}
 * groups related rows into a section shown one at a time.
 *
 * <p>Not every row appears every time: some rows are only listed when the
 * matching flag passed to {@link #rowsFor} is set.
 *
 * <p>The active tab is remembered for the session so the browser returns to
 * the section last selected.
 */
public enum ClientOptionsTab {
    /**
     * Each key forms the tab's translation key in titleKey(), so renaming one here breaks its
     * label unless the language files change too.
     */
    GENERAL("general"),
    ACCOUNT("account"),
    BACKUPS("backups"),
    TRAIN("train"),
    STREAM("stream"),
    EDITOR("editor"),
    PERFORMANCE("performance");

    /** Last-selected section this session; defaults to {@link #GENERAL}. */
    private static ClientOptionsTab active = GENERAL;

    /** Rows that open a group and should be vertically aligned. */
    private static final Set<Row> GROUP_LEADERS = EnumSet.of(
        Row.AI_POLICY
    );

    /** Section headings instead of pickable option rows (currently none). */
    private static final Set<Row> HEADINGS = EnumSet.noneOf(Row.class);

    /**
     * Each option row, with the translation key of its caption (or
     * {@code null} where the row has none).
     */
    public enum Row {
        /**
         * Declaration order here is not display order; rowsFor decides what each section lists and
         * in what order.
         */
        DIFFICULTY("gui.dungeontrain.options.difficulty"),
        CONTENT_MODE("gui.dungeontrain.options.content_mode"),
        DEV_CHAT("gui.dungeontrain.options.dev_chat"),
        POLITICAL_FILTER("gui.dungeontrain.political_filter.option"),
        BOOK_AUTHOR_CHAT("gui.dungeontrain.options.book_author_chat"),
        PROTECT_OWN_PETS("gui.dungeontrain.options.protect_own_pets"),
        UPDATE_NOTICE_CHAT("gui.dungeontrain.options.update_notice_chat"),
        LOW_MEMORY_NOTICE_CHAT("gui.dungeontrain.options.low_memory_notice_chat"),
        OTHER_ADVANCEMENT_TABS("gui.dungeontrain.options.other_advancement_tabs"),
        OTHER_ADVANCEMENT_CARDS("gui.dungeontrain.options.other_advancement_cards"),
        CINEMATIC_HOTKEY("gui.dungeontrain.options.cinematic_hotkey"),
        DEV_HUD("gui.dungeontrain.options.dev_hud"),
        BACKPACK_BUTTON("gui.dungeontrain.options.backpack_button"),
        BACKPACK_AUTO_COLLECT("gui.dungeontrain.options.backpack_auto_collect"),
        BOOK_FILE_BUTTONS("gui.dungeontrain.options.book_file_buttons"),
        BOOK_INSERT_PAGE_BUTTON("gui.dungeontrain.options.book_insert_page_button"),
        BOOK_COPY_BUTTON("gui.dungeontrain.options.book_copy_button"),
        AI_POLICY("gui.dungeontrain.options.ai_policy"),
        TRANSLATE("gui.dungeontrain.options.translate"),
        BOOK_LANGUAGES("gui.dungeontrain.options.book_languages"),
        /**
         * These rows have a null caption key, so any caller of captionKey() must handle null.
         */
        DISCORD_ACCOUNT(null),
        TWITCH_ACCOUNT(null),
        BACKUPS("gui.dungeontrain.options.backups"),
        BACKUPS_PER_VERSION("gui.dungeontrain.options.backups_per_version"),
        CLEAR_BACKUPS("gui.dungeontrain.options.clear_backups"),
        CONFIRM_BUILD_RESTORE("gui.dungeontrain.options.confirm_build_restore"),
        TRAIN_VOLUME("gui.dungeontrain.options.train_volume"),
        WIND_VOLUME("gui.dungeontrain.options.wind_volume"),
        CUSTOM_CONTENT("gui.dungeontrain.options.custom_content"),
        SNAPSHOT_MAX_RES("gui.dungeontrain.options.snapshot_max_res"),
        SNAPSHOT_CHAT_LOG("gui.dungeontrain.options.snapshot_chat_log"),
        CATCH_UP_BURST("gui.dungeontrain.options.catch_up_burst"),
        LIVESTREAM("gui.dungeontrain.options.livestream"),
        STREAM_GUI("gui.dungeontrain.options.stream_gui"),
        STREAM_CHAT("gui.dungeontrain.options.stream_chat"),
        STREAM_AUDIO("gui.dungeontrain.options.stream_audio"),
        STREAM_NAME_TAG("gui.dungeontrain.options.stream_name_tag"),
        STREAM_POPUPS_OVER_TAG("gui.dungeontrain.options.stream_popups_over_tag"),
        LIVE_CHAT("gui.dungeontrain.options.live_chat"),
        LIVE_MOMENT_ADVANCEMENTS("gui.dungeontrain.options.live_moment_advancements"),
        LIVE_MOMENT_PHOTOS("gui.dungeontrain.options.live_moment_photos"),
        LIVE_MOMENT_BOOKS("gui.dungeontrain.options.live_moment_books"),
        TWITCH_HINT("gui.dungeontrain.options.twitch_hint"),
        LIVE_FEED_VIEWING("gui.dungeontrain.options.live_feed_viewing"),
        STREAM_SIZE("gui.dungeontrain.options.stream_size"),
        STREAM_SAVE_BANDWIDTH("gui.dungeontrain.options.stream_save_bandwidth"),
        HEAD_VIEWER_SIZE("gui.dungeontrain.options.head_viewer_size"),
        SCALE_ALL("gui.dungeontrain.editor_settings.all_displays"),
        SCALE_WORLDSPACE("gui.dungeontrain.editor_settings.worldspace"),
        SCALE_HUD("gui.dungeontrain.editor_settings.hud"),
        MENU_SPACE_COMMAND("gui.dungeontrain.editor_settings.command_menu"),
        MENU_SPACE_TEMPLATE_BLOCKS("gui.dungeontrain.editor_settings.template_blocks_menu"),
        MENU_SPACE_CONTAINER_CONTENTS("gui.dungeontrain.editor_settings.container_contents_menu"),
        MENU_SPACE_BLOCK_VARIANT("gui.dungeontrain.editor_settings.block_variant_menu"),
        CREATIVE_MOD_BLOCK_TABS("gui.dungeontrain.editor_settings.mod_block_tabs"),
        CREATIVE_MOD_BLOCKS_IN_SEARCH("gui.dungeontrain.editor_settings.mod_blocks_in_search"),
        PERFORMANCE_TIPS(null);

        private final String captionKey;

        Row(String captionKey) {
            this.captionKey = captionKey;
        }

        /** Translatable caption key, or {@code null} for none. */
        public String captionKey() {
            return captionKey;
        }
    }

    private final String key;

    ClientOptionsTab(String key) {
        this.key = key;
    }

    /** Translatable button label for this section. */
    public String titleKey() {
        // For example, TRAIN gives "gui.dungeontrain.options.tab.train".
        return "gui.dungeontrain.options.tab." + key;
    }

    /** The section the next screen open selects. */
    public static ClientOptionsTab active() {
        // Held only in a static field, so it starts at GENERAL again after every launch.
        return active;
    }

    /** Remember {@code tab} as the section the next screen open selects. */
    public static void select(ClientOptionsTab tab) {
        // A null argument is ignored and the previous section stays, so active() never returns
        // null.
        if (tab != null) active = tab;
    }

    /**
     * Whether {@code row} is a non-interactive section heading rather than a
     * pickable option row.
     */
    public static boolean isHeading(Row row) {
        // HEADINGS is empty and never added to, so this returns false for every row.
        return HEADINGS.contains(row);
    }

    /** Whether {@code row} opens a group whose rows should align vertically. */
    public static boolean startsGroup(Row row) {
        // Only AI_POLICY starts a group, so alignment begins at that row in the General section.
        return GROUP_LEADERS.contains(row);
    }

    /**
     * The rows shown under this section, in display order.
     *
     * @param chineseLocale     whether {@link Row#POLITICAL_FILTER} is shown
     * @param hasTranslateTarget whether {@link Row#TRANSLATE} is shown
     * @param trainSettingsWritable whether {@link Row#CATCH_UP_BURST} is shown
     */
    public static List<Row> rowsFor(ClientOptionsTab tab, boolean chineseLocale,
        boolean hasTranslateTarget, boolean trainSettingsWritable) {
        // Passes devBuild as false, so DEV_HUD is never listed through this overload.
        return rowsFor(tab, chineseLocale, hasTranslateTarget, trainSettingsWritable, false);
    }

    /**
     * Overload taking whether a development build is loaded; {@link Row#DEV_HUD}
     * is listed only then.
     */
    public static List<Row> rowsFor(ClientOptionsTab tab, boolean chineseLocale,
        boolean hasTranslateTarget, boolean trainSettingsWritable, boolean devBuild) {
        List<Row> rows = new ArrayList<>();
        // A null tab throws NullPointerException here. With no default branch, a tab added without
        // its own case gets an empty list.
        switch (tab) {
            case GENERAL -> {
                rows.add(Row.DIFFICULTY);
                rows.add(Row.CONTENT_MODE);
                // POLITICAL_FILTER sits between CONTENT_MODE and DEV_CHAT, not in declaration
                // order.
                if (chineseLocale) rows.add(Row.POLITICAL_FILTER);
                rows.add(Row.DEV_CHAT);
                rows.add(Row.BOOK_AUTHOR_CHAT);
                rows.add(Row.UPDATE_NOTICE_CHAT);
                rows.add(Row.OTHER_ADVANCEMENT_TABS);
                rows.add(Row.OTHER_ADVANCEMENT_CARDS);
                rows.add(Row.PROTECT_OWN_PETS);
                rows.add(Row.CINEMATIC_HOTKEY);
                if (devBuild) rows.add(Row.DEV_HUD);
                rows.add(Row.BACKPACK_BUTTON);
                rows.add(Row.BACKPACK_AUTO_COLLECT);
                rows.add(Row.BOOK_FILE_BUTTONS);
                rows.add(Row.BOOK_INSERT_PAGE_BUTTON);
                rows.add(Row.BOOK_COPY_BUTTON);
                // AI_POLICY is the group leader from startsGroup, so moving it changes which rows
                // align with it.
                rows.add(Row.AI_POLICY);
                if (hasTranslateTarget) rows.add(Row.TRANSLATE);
                rows.add(Row.BOOK_LANGUAGES);
            }
            case ACCOUNT -> {
                rows.add(Row.DISCORD_ACCOUNT);
                rows.add(Row.TWITCH_ACCOUNT);
            }
            case BACKUPS -> {
                rows.add(Row.BACKUPS);
                rows.add(Row.BACKUPS_PER_VERSION);
                rows.add(Row.CLEAR_BACKUPS);
                rows.add(Row.CONFIRM_BUILD_RESTORE);
            }
            case TRAIN -> {
                rows.add(Row.TRAIN_VOLUME);
                rows.add(Row.WIND_VOLUME);
                rows.add(Row.SNAPSHOT_CHAT_LOG);
                rows.add(Row.CUSTOM_CONTENT);
                rows.add(Row.SNAPSHOT_MAX_RES);
                // CATCH_UP_BURST is last, so hiding it leaves the position of every other Train
                // row unchanged.
                if (trainSettingsWritable) rows.add(Row.CATCH_UP_BURST);
            }
            case STREAM -> {
                rows.add(Row.LIVESTREAM);
                rows.add(Row.STREAM_GUI);
                rows.add(Row.STREAM_CHAT);
                rows.add(Row.STREAM_AUDIO);
                rows.add(Row.STREAM_NAME_TAG);
                rows.add(Row.STREAM_POPUPS_OVER_TAG);
                rows.add(Row.LIVE_CHAT);
                rows.add(Row.LIVE_MOMENT_ADVANCEMENTS);
                rows.add(Row.LIVE_MOMENT_PHOTOS);
                rows.add(Row.LIVE_MOMENT_BOOKS);
                rows.add(Row.TWITCH_HINT);
                rows.add(Row.LIVE_FEED_VIEWING);
                rows.add(Row.STREAM_SIZE);
                rows.add(Row.STREAM_SAVE_BANDWIDTH);
                rows.add(Row.HEAD_VIEWER_SIZE);
            }
            case EDITOR -> {
                rows.add(Row.SCALE_ALL);
                rows.add(Row.SCALE_WORLDSPACE);
                rows.add(Row.SCALE_HUD);
                rows.add(Row.MENU_SPACE_COMMAND);
                rows.add(Row.MENU_SPACE_TEMPLATE_BLOCKS);
                rows.add(Row.MENU_SPACE_CONTAINER_CONTENTS);
                rows.add(Row.MENU_SPACE_BLOCK_VARIANT);
                rows.add(Row.CREATIVE_MOD_BLOCK_TABS);
                rows.add(Row.CREATIVE_MOD_BLOCKS_IN_SEARCH);
            }
            case PERFORMANCE -> {
                rows.add(Row.LOW_MEMORY_NOTICE_CHAT);
                // Streaming rows also listed here, shared with the Stream section.
                rows.add(Row.LIVE_FEED_VIEWING);
                rows.add(Row.LIVESTREAM);
                rows.add(Row.STREAM_SIZE);
                rows.add(Row.STREAM_SAVE_BANDWIDTH);
                rows.add(Row.STREAM_POPUPS_OVER_TAG);
                rows.add(Row.PERFORMANCE_TIPS);
            }
        }
        // The returned list is unmodifiable. General has 16 fixed rows and grows to 19 when all
        // three of its flags are set.
        return List.copyOf(rows);
    }
}
