/*
 * Escapes markdown in a single pass: each character that appears in SPECIAL gets a backslash in
 * front of it.
 */
package games.brennan.dungeontrain.discord;

/**
 * Discord markdown helpers for text the mod puts into Discord messages.
 */
public final class DiscordMarkdown {

    /** Characters Discord reads as markdown; each gets a backslash in front. */
    private static final String SPECIAL = "\\*_~`|>";

    private DiscordMarkdown() {
    }

    /** The text with every markdown character escaped, so a name like {@code __x__} shows as typed. */
    public static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            // SPECIAL includes the backslash itself, so a backslash already in the text is doubled
            // and cannot escape the character after it. For example, a_b becomes a\_b.
            if (SPECIAL.indexOf(c) >= 0) out.append('\\');
            out.append(c);
        }
        return out.toString();
    }
}
