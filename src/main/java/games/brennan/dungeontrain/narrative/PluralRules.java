/*
 * Builds counted lines by adding the count's plural category to a base lang key: clause asks
 * category for "one" or "other", then passes the count along as the translation argument.
 */
package games.brennan.dungeontrain.narrative;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Plural forms for counted lines. A counted line's key is its base key plus the plural category
 * of the count in the reader's locale ({@code one} or {@code other}), so the lang file holds one
 * key per category.
 */
final class PluralRules {

    private PluralRules() {}

    /** The line {@code keyBase.<category>} with {@code n} as its argument. */
    static MutableComponent clause(String locale, String keyBase, long n) {
        // For example, keyBase "a.b" with locale "en_us" and n = 3 gives key "a.b.other", and 3
        // fills the line's argument.
        return Component.translatable(keyBase + "." + category(locale, n), n);
    }

    /** The plural category of {@code n} for a locale code such as {@code en_us}; English's rule by default. */
    static String category(String locale, long n) {
        // A null locale becomes the empty string, matches no case and so takes the default rule.
        String lang = locale == null ? "" : locale.toLowerCase(Locale.ROOT);
        // For "fr_ca" the cut is at index 2 and the switch sees "fr"; a code with no underscore
        // (cut -1) is used whole.
        int cut = lang.indexOf('_');
        return switch (cut < 0 ? lang : lang.substring(0, cut)) {
            // These languages do not inflect for number.
            case "ja", "ko", "zh" -> "other";
            // French takes the singular for zero too.
            case "fr" -> n == 0 || n == 1 ? "one" : "other";
            // Only exactly 1 is "one" here, so 0, 2 and negative counts all take "other".
            default -> n == 1 ? "one" : "other";
        };
    }
}
