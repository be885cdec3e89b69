// Stand-in for Minecraft's ObjectSelectionList: a column of equal-height entries placed at a y, no scrolling; each
// entry draws in its row (the selected one over a frame), and a click inside the list reaches the entry under it.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;

    public ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    protected void replaceEntries(Collection<E> newEntries) {
        entries.clear();
        entries.addAll(newEntries);
        selected = null;
    }

    public void setSelected(E entry) {
        selected = entry;
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return x + width / 2 - getRowWidth() / 2;
    }

    protected int getRowTop(int index) {
        return y + 4 + index * itemHeight;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < entries.size(); i++) {
            int top = getRowTop(i);
            if (entries.get(i) == selected) {
                // One grey fill, without the inner black box Minecraft draws over it.
                graphics.fill(getRowLeft() - 2, top - 2, getRowLeft() + getRowWidth() + 2, top + itemHeight - 2, 0xFF808080);
            }
            boolean hovering = mouseY >= top && mouseY < top + itemHeight && isMouseOver(mouseX, mouseY);
            entries.get(i).render(graphics, i, top, getRowLeft(), getRowWidth(), itemHeight - 4, mouseX, mouseY,
                hovering, partialTick);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // No scroll amount goes into the row index, unlike Minecraft's list.
        int index = (int) Math.floor((mouseY - y - 4) / itemHeight);
        if (mouseX < getRowLeft() || mouseX >= getRowLeft() + getRowWidth() || index < 0 || index >= entries.size()) {
            return false;
        }
        return entries.get(index).mouseClicked(mouseX, mouseY, button);
    }

    public abstract static class Entry<E extends Entry<E>> {
        public abstract void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
            int mouseX, int mouseY, boolean hovering, float partialTick);

        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            return false;
        }
    }
}
