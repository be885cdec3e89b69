/*
 * Builds a tabbed options screen. init lays out one button per ClientOptionsTab across the width,
 * with a SettingsRowList below filled with the selected tab's rows. Pressing a tab records the
 * choice in ClientOptionsTab and calls rebuildWidgets, which runs init again with the new tab.
 * Closing hands control back to the parent screen.
 */
package games.brennan.dungeontrain.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The mod's settings screen: the client options browser. A row of tab buttons, one per
 * {@link ClientOptionsTab}, over the selected tab's rows. Opened over another screen and returning
 * to it on close.
 */
public class DungeonTrainSettingsScreen extends Screen {

    private static final int MARGIN = 10;
    private static final int TITLE_Y = 8;
    private static final int TABS_Y = 22;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * The list starts 4 pixels under the tab row: 22 + 20 + 4 = 46.
     */
    private static final int LIST_Y = TABS_Y + BUTTON_HEIGHT + 4;

    private final Screen parent;

    /** A settings screen that returns to {@code parent} (may be null: back to the game). */
    public DungeonTrainSettingsScreen(Screen parent) {
        super(Component.translatable("gui.dungeontrain.settings.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Opens on the tab last selected this session; pressing a tab remembers it and rebuilds.
        ClientOptionsTab selected = ClientOptionsTab.active();
        ClientOptionsTab[] tabs = ClientOptionsTab.values();
        // Integer division splits the usable width evenly, and leftover pixels stay blank on the
        // right. Example: width 427 with 3 tabs gives (427 - 20) / 3 = 135 per tab.
        int tabWidth = (width - 2 * MARGIN) / tabs.length;
        for (int i = 0; i < tabs.length; i++) {
            ClientOptionsTab tab = tabs[i];
            // Each button is 2 pixels narrower than its slot, which leaves a gap between
            // neighbours.
            Button button = addRenderableWidget(Button.builder(Component.translatable(tab.titleKey()), b -> {
                ClientOptionsTab.select(tab);
                rebuildWidgets();
            }).bounds(MARGIN + i * tabWidth, TABS_Y, tabWidth - 2, BUTTON_HEIGHT).build());
            // The selected tab's button is pressed in, as a tab bar shows it.
            button.active = tab != selected;
        }
        // The list fills the height from LIST_Y down to MARGIN above the bottom edge.
        SettingsRowList list = new SettingsRowList(minecraft, width, height - LIST_Y - MARGIN, LIST_Y);
        // Nothing in the project gives a translate target or writable train settings, so those rows stay hidden.
        boolean chineseLocale = minecraft.getLanguageManager().getSelected().startsWith("zh");
        list.show(ClientOptionsTab.rowsFor(selected, chineseLocale, false, false));
        addRenderableWidget(list);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Drawn after super.render, so the title sits on top of the background and widgets.
        graphics.drawCenteredString(font, title, width / 2, TITLE_Y, 0xFFFFFF);
    }

    @Override
    public void onClose() {
        // Overrides the default close so that the parent is restored instead.
        Minecraft.getInstance().setScreen(parent);
    }
}
