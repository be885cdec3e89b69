// Stand-in for Minecraft's GuiGraphics: draws nothing, but records each sprite, string, fill and tooltip line
// asked of it, at the position the pose stack maps it to.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    /**
     * One recorded call: kind is sprite, item, string, fill, gradient or tooltip; what is the sprite or item id or the text;
     * x, y, z are after the pose; w, h the size asked for; color the (first) colour.
     */
    public record Drawn(String kind, String what, int x, int y, float z, int w, int h, int color) {
    }

    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    /** Host side: everything recorded so far, in order. */
    public List<Drawn> drawn() {
        return drawn;
    }

    private void record(String kind, String what, int x, int y, int w, int h, int color) {
        float[] p = pose.last();
        drawn.add(new Drawn(kind, what, Math.round(p[0] + x * p[3]), Math.round(p[1] + y * p[4]), p[2], w, h, color));
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        record("sprite", sprite.toString(), x, y, width, height, 0);
    }

    /** Recorded as kind item, with the item's id. */
    public void renderItem(net.minecraft.world.item.ItemStack stack, int x, int y) {
        record("item", stack.getItem().toString(), x, y, 16, 16, 0);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        record("string", text, x, y, font.width(text), font.lineHeight, color);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.text(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        record("fill", "", x0, y0, x1 - x0, y1 - y0, color);
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int colorFrom, int colorTo) {
        // Only the start colour is kept; the end colour is dropped.
        record("gradient", "", x0, y0, x1 - x0, y1 - y0, colorFrom);
    }

    public void renderTooltip(Font font, List<FormattedCharSequence> lines, int x, int y) {
        for (int i = 0; i < lines.size(); i++) {
            String text = lines.get(i).text();
            // Lines are recorded at x, y with lineHeight + 1 spacing, without the cursor offset,
            // screen clamping or background of Minecraft's tooltip.
            record("tooltip", text, x, y + i * (font.lineHeight + 1), font.width(text), font.lineHeight, 0);
        }
    }
}
