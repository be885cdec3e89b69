package games.brennan.dungeontrain.chat;

import java.util.List;

import net.minecraft.network.chat.ClickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Codec for DT's own chat click events. Vanilla carries the value as a bare
 * string, so everything has to fit in one.
 *
 * <h3>Wire format</h3>
 *
 * {@code dungeontrain:} + {@code /}-joined segments. The separator and spaces
 * are banned inside a segment, so a value can never smuggle a second action in.
 */
public final class ChatClick {

    public static final String PREFIX = "dungeontrain:";
    private static final String SEPARATOR = "/";

    private ChatClick() {
    }

    /**
     * A click value for the given action and arguments. Nothing is escaped and
     * nothing is appended; the only guard is against a segment that would
     * break the parse.
     */
    public static String value(String... segments) {
        if (segments.length == 0) {
            throw new IllegalArgumentException("a chat click needs an action");
        }
        for (String segment : segments) {
            // A separator or space would split one segment into two on parse, so value("a b") and
            // value("a/b") are both rejected.
            if (segment == null || segment.isEmpty()
                || segment.contains(SEPARATOR) || segment.contains(" ")) {
                throw new IllegalArgumentException("bad chat click segment: " + segment);
            }
        }
        // For example, value("reroll", "3") gives "dungeontrain:reroll/3".
        return PREFIX + String.join(SEPARATOR, segments);
    }

    /**
     * The click for an action, as a {@code RUN_COMMAND} event.
     */
    public static ClickEvent event(String... segments) {
        return new ClickEvent(ClickEvent.Action.RUN_COMMAND, value(segments));
    }

    /**
     * The segments of a DT value, or null if this is not one. An empty list
     * means "a DT value that took no arguments".
     */
    @Nullable
    public static List<String> parse(@Nullable String value) {
        if (value == null || !value.startsWith(PREFIX)) {
            return null;
        }
        String rest = value.substring(PREFIX.length());
        // A bare "dungeontrain:" gives an empty list. value() never builds it, because it needs at
        // least one non-empty segment.
        if (rest.isEmpty()) {
            return List.of();
        }
        // The -1 limit keeps trailing empty segments, so "dungeontrain:a/" parses to ["a", ""],
        // not ["a"].
        return List.of(rest.split(SEPARATOR, -1));
    }
}
