/*
 * Lists option rows for the settings screen. show turns ClientOptionsTab rows into entries, giving
 * each an icon from ClientOptionsIcons. Rows in a group share a one-element array that holds the
 * widest icon in the group, so their captions line up. Each entry resolves its Toggle once when it
 * is built; render draws the row and a click flips the toggle through ClientDisplayConfig. The
 * state shown is therefore always read back from the saved option.
 */
package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.client.ClientOptionsTab.Row;
import games.brennan.dungeontrain.config.ClientDisplayConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The rows of the client options browser: each draws its icon and caption; a row whose option
 * the mod holds shows it on or off and flips it on a click.
 */
final class SettingsRowList extends ObjectSelectionList<SettingsRowList.Entry> {

    /**
     * Every row is 20 pixels tall; this is passed to the list as its fixed item height.
     */
    private static final int ROW_HEIGHT = 20;
    private static final int ICON_GAP = 4;
    private static final int COLOR_TEXT = 0xFFFFFF;
    private static final int COLOR_HEADING = 0xFFFF55;

    SettingsRowList(Minecraft minecraft, int width, int height, int y) {
        super(minecraft, width, height, y, ROW_HEIGHT);
    }

    /** Shows {@code rows}, in order, in place of what was shown. */
    void show(List<Row> rows) {
        List<Entry> entries = new ArrayList<>();
        // Rows before the first group leader place their caption after their own icon; a group
        // shares one caption column, as wide as its widest icon.
        int[] groupColumn = null;
        for (Row row : rows) {
            // Rows with no caption are expanded into several rows by features outside this project.
            if (row.captionKey() == null) continue;
            Icon icon = ClientOptionsIcons.of(row);
            // A leader opens a fresh cell, and the rows after it share that cell until the next
            // leader.
            if (ClientOptionsTab.startsGroup(row)) groupColumn = new int[1];
            // The cell grows as rows are added, and entries hold a reference to it, so earlier
            // rows in the group also use the final width when drawn. Example: icons of 16, 20 and
            // 16 leave the cell at 20, so every caption in the group starts at left + 24.
            if (groupColumn != null) groupColumn[0] = Math.max(groupColumn[0], icon.size());
            entries.add(new Entry(row, icon, groupColumn));
        }
        // The whole list is replaced; earlier entries are dropped.
        replaceEntries(entries);
    }

    /** The option the mod holds behind {@code row}, or null where the row only shows. */
    private static Toggle toggleOf(Row row) {
        // Rows not named here get null, so they show no state and a click flips nothing.
        return switch (row) {
            case DEV_CHAT -> new Toggle(ClientDisplayConfig::isDevChatEnabled, ClientDisplayConfig::setDevChatEnabled);
            case LOW_MEMORY_NOTICE_CHAT -> new Toggle(ClientDisplayConfig::isLowMemoryNoticeChat,
                    ClientDisplayConfig::setLowMemoryNoticeChat);
            case LIVESTREAM -> new Toggle(ClientDisplayConfig::isLivestreamOn, ClientDisplayConfig::setLivestreamOn);
            case CREATIVE_MOD_BLOCK_TABS -> new Toggle(ClientDisplayConfig::isCreativeModBlockTabs,
                    ClientDisplayConfig::setCreativeModBlockTabs);
            case CREATIVE_MOD_BLOCKS_IN_SEARCH -> new Toggle(ClientDisplayConfig::isCreativeModBlocksInSearch,
                    ClientDisplayConfig::setCreativeModBlocksInSearch);
            default -> null;
        };
    }

    /** A saved on/off option: read and write. */
    private record Toggle(BooleanSupplier get, Consumer<Boolean> set) {
    }

    /** One row: its icon, caption and, where the mod holds its option, the option's state. */
    final class Entry extends ObjectSelectionList.Entry<Entry> {

        private final Row row;
        private final Icon icon;
        /** The caption column of this row's group (one shared cell), or null outside a group. */
        private final int[] groupColumn;
        private final Toggle toggle;

        private Entry(Row row, Icon icon, int[] groupColumn) {
            this.row = row;
            this.icon = icon;
            this.groupColumn = groupColumn;
            // Resolved once per entry, so the toggle a row uses cannot change while the row is
            // shown.
            this.toggle = toggleOf(row);
        }

        @Override
        public void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovering, float partialTick) {
            Font font = minecraft.font;
            Component caption = Component.translatable(row.captionKey());
            // Centres the text vertically. Example: in a 20-pixel row with a 9-pixel line, (20 -
            // 9) / 2 = 5 pixels below the top.
            int textY = top + (height - font.lineHeight) / 2;
            // A heading is drawn centred with no icon or toggle, and drawing stops there.
            if (ClientOptionsTab.isHeading(row)) {
                graphics.drawCenteredString(font, caption, left + width / 2, textY, COLOR_HEADING);
                return;
            }
            // The icon is centred the same way; a 16-pixel item in a 20-pixel row sits 2 pixels
            // down.
            int iconY = top + (height - icon.size()) / 2;
            // A sprite icon is drawn when present; item icons have a null sprite and draw their
            // stack instead.
            if (icon.sprite() != null) {
                graphics.blitSprite(icon.sprite(), left, iconY, icon.size(), icon.size());
            } else {
                graphics.renderItem(icon.stack(), left, iconY);
            }
            // Grouped rows use the group's widest icon so their captions align; other rows use
            // their own icon's size.
            int column = groupColumn != null ? groupColumn[0] : icon.size();
            graphics.drawString(font, caption, left + column + ICON_GAP, textY, COLOR_TEXT, true);
            if (toggle != null) {
                Component state = Component.translatable(toggle.get().getAsBoolean()
                        ? "gui.dungeontrain.options.on" : "gui.dungeontrain.options.off");
                // The on/off text is right-aligned to the row's right edge.
                graphics.drawString(font, state, left + width - font.width(state), textY, COLOR_TEXT, true);
            }
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // Headings aren't options: nothing to pick.
            if (ClientOptionsTab.isHeading(row)) return false;
            // The row is highlighted even when it has no toggle.
            setSelected(this);
            // Flips the saved value by reading it and writing its negation; the next render shows
            // the new state.
            if (toggle != null) toggle.set().accept(!toggle.get().getAsBoolean());
            // Returns true for every row that is not a heading, so the click goes no further.
            return true;
        }
    }

    /**
     * A row's icon: a GUI sprite drawn {@code size} pixels square, or an item stack (with no
     * sprite) drawn at the item size.
     */
    record Icon(ResourceLocation sprite, int size, ItemStack stack) {

        /** Item icons are drawn at the game's item size. */
        private static final int ITEM_SIZE = 16;

        /**
         * Sprite icons carry an empty stack rather than null.
         */
        static Icon sprite(ResourceLocation sprite, int size) {
            return new Icon(sprite, size, ItemStack.EMPTY);
        }

        /**
         * Item icons leave the sprite null, and render checks this to draw the item.
         */
        static Icon item(Item item) {
            return new Icon(null, ITEM_SIZE, new ItemStack(item));
        }
    }
}
