// Stand-in for Minecraft's Font: every character is CHAR_WIDTH pixels wide; split wraps at spaces by that width.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** The width of every character, in pixels. */
    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        // Every character counts 6 pixels here, unlike Minecraft's Font, which measures each
        // glyph.
        return text.length() * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    /** Greedy word wrap: each line fits maxWidth unless one word alone is wider. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && width(joined) > maxWidth) {
                lines.add(new FormattedCharSequence(line));
                line = word;
            } else {
                line = joined;
            }
        }
        lines.add(new FormattedCharSequence(line));
        return lines;
    }
}
