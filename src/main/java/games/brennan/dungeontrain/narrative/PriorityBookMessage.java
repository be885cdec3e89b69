package games.brennan.dungeontrain.narrative;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Single source of truth for the priority book's player facing copy, translated via
 * the {@code chat.dungeontrain.priority_book.*} and {@code gui.dungeontrain.priority_book.*} keys
 * with counted clauses picking the plural form for the locale.
 */
public final class PriorityBookMessage {

    /**
     * Key prefixes; each method appends its suffix, e.g. CHAT + "spent" gives
     * chat.dungeontrain.priority_book.spent.
     */
    private static final String CHAT = "chat.dungeontrain.priority_book.";
    private static final String GUI = "gui.dungeontrain.priority_book.";

    /** Most contributor names the joiner chat line ever lists before summarising the rest. */
    static final int NAMED_BOOSTERS = 3;

    private PriorityBookMessage() {}

    /** Book spent, with the count left. */
    public static Component spent(String locale, long left) {
        // PluralRules.clause picks the form for left in the given locale, so the lang file needs a
        // key for each plural category that locale uses.
        return PluralRules.clause(locale, CHAT + "spent", left).withStyle(ChatFormatting.GOLD);
    }

    /** Chat line for a held book. */
    public static Component held() {
        return Component.translatable(CHAT + "held").withStyle(ChatFormatting.GOLD);
    }

    /** Chat line for an unused book. */
    public static Component unused() {
        return Component.translatable(CHAT + "unused").withStyle(ChatFormatting.GRAY);
    }

    /** Counted GUI line about waiting players. */
    public static Component waiting(String locale, long n) {
        return PluralRules.clause(locale, GUI + "waiting", n);
    }

    /** Boost-screen sign toggle label, counted. */
    public static Component signToggle(String locale, long n) {
        return PluralRules.clause(locale, GUI + "sign", n);
    }

    /** Sign-toggle explanation tooltip. */
    public static Component signTooltip() {
        return Component.translatable(GUI + "sign_tooltip");
    }

    /** Note shown for the sign toggle. */
    public static Component signNote() {
        return Component.translatable(GUI + "sign_note");
    }

    /** Tooltip line marking a priority book. */
    public static Component isPriority() {
        return Component.translatable(GUI + "is_priority");
    }

    // Confirmation screen for boosting the player's own run.
    public static Component ownConfirmBody() {
        return Component.translatable(GUI + "own_confirm.body");
    }

    public static Component ownConfirmDoIt() {
        return Component.translatable(GUI + "own_confirm.do_it");
    }

    public static Component ownConfirmCancel() {
        return Component.translatable(GUI + "own_confirm.cancel");
    }

    public static Component ownConfirmDontShow() {
        return Component.translatable(GUI + "own_confirm.dont_show");
    }

    /** Joiner chat line, anonymous, counted. */
    public static Component boosted(String locale, long left) {
        return PluralRules.clause(locale, CHAT + "boosted", left).withStyle(ChatFormatting.GOLD);
    }

    /** Joiner chat line without a count. */
    public static Component boostedNoCount() {
        return Component.translatable(CHAT + "boosted_plain").withStyle(ChatFormatting.GOLD);
    }

    /**
     * Joiner chat line naming who boosted: the first {@code NAMED_BOOSTERS} names,
     * plus a count of the rest when there are more, with an anonymous line when no names are given.
     * {@code total} is used for the anonymous line.
     */
    public static Component boostedBy(String locale, List<String> names, int total) {
        // A null list is treated as empty; at most NAMED_BOOSTERS names are taken, e.g. five names
        // show the first three.
        List<String> shown = names == null ? List.of() : names.subList(0, Math.min(NAMED_BOOSTERS, names.size()));
        if (shown.isEmpty()) {
            // With no names the anonymous line is counted by total, which the caller passes apart
            // from the list.
            return PluralRules.clause(locale, CHAT + "boosted_by_anon", total).withStyle(ChatFormatting.GOLD);
        }
        Component who = Component.literal(String.join(", ", shown));
        // Names beyond the shown ones; e.g. five names give others = 2.
        int others = names.size() - shown.size();
        MutableComponent line = others > 0
            ? Component.translatable(CHAT + "boosted_by_more", who, others)
            : Component.translatable(CHAT + "boosted_by." + PluralRules.category(locale, shown.size()), who);
        return line.withStyle(ChatFormatting.GOLD);
    }

    /** Boost toggle tooltip. */
    public static Component boostTooltip() {
        return Component.translatable(GUI + "boost_tooltip");
    }

    /** Boost toggle label. */
    public static Component boostLabel() {
        return Component.translatable(GUI + "boost_label");
    }
}
