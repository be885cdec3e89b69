// Stand-in for Minecraft's Style: colour, bold and the click and hover events.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, false, false, null, null);

    private final Integer color;
    private final boolean bold;
    private final boolean italic;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(Integer color, boolean bold, boolean italic, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public Integer getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    public HoverEvent getHoverEvent() {
        return hoverEvent;
    }

    public Style withColor(ChatFormatting f) {
        return new Style(f == null ? null : f.getColor(), bold, italic, clickEvent, hoverEvent);
    }

    public Style withColor(int rgb) {
        return new Style(rgb, bold, italic, clickEvent, hoverEvent);
    }

    public Style withBold(Boolean b) {
        // A null turns bold off here; the game keeps it unset, so a parent's bold still shows.
        return new Style(color, Boolean.TRUE.equals(b), italic, clickEvent, hoverEvent);
    }

    public Style withItalic(Boolean i) {
        return new Style(color, bold, Boolean.TRUE.equals(i), clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent e) {
        return new Style(color, bold, italic, e, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent e) {
        return new Style(color, bold, italic, clickEvent, e);
    }

    public Style applyFormat(ChatFormatting f) {
        if (f.isColor()) {
            return withColor(f);
        }
        return switch (f) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case RESET -> EMPTY;
            default -> this;
        };
    }
}
