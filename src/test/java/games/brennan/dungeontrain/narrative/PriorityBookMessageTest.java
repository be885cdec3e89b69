/*
 * Checks that every priority-book message resolves through the language file and that counted
 * lines pick the locale's plural form. The second test checks the boost message. It names up to
 * three readers and counts the rest. With no names it falls back to a sentence built only from the
 * count.
 */
package games.brennan.dungeontrain.narrative;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class PriorityBookMessageTest {

    @Test
    void everyLineRendersThroughTheLangFileInTheLocalesPluralForm() {
        // Every message factory is listed here. The count arguments are arbitrary, because this
        // loop only checks that each key resolves.
        List<Component> lines = List.of(PriorityBookMessage.spent("en_us", 3), PriorityBookMessage.held(),
            PriorityBookMessage.unused(), PriorityBookMessage.waiting("en_us", 1), PriorityBookMessage.signToggle("en_us", 2),
            PriorityBookMessage.signTooltip(), PriorityBookMessage.signNote(), PriorityBookMessage.isPriority(),
            PriorityBookMessage.ownConfirmBody(), PriorityBookMessage.ownConfirmDoIt(), PriorityBookMessage.ownConfirmCancel(),
            PriorityBookMessage.ownConfirmDontShow(), PriorityBookMessage.boosted("en_us", 1), PriorityBookMessage.boostedNoCount(),
            PriorityBookMessage.boostTooltip(), PriorityBookMessage.boostLabel());
        for (Component line : lines) {
            // A rendered line that still contains "dungeontrain." is a raw translation key that
            // never resolved. The line itself is the failure message, so a failing run shows which
            // key it was.
            assertFalse(line.getString().contains("dungeontrain."), line.getString());
        }
        assertEquals("Priority book spent. 1 book left.", PriorityBookMessage.spent("en_us", 1).getString());
        assertEquals("Priority book spent. 0 books left.", PriorityBookMessage.spent("en_us", 0).getString());
        // Under fr_fr, 0 falls in the "one" category, so the same count reads "0 book" where en_us
        // gives "0 books".
        assertEquals("Priority book spent. 0 book left.", PriorityBookMessage.spent("fr_fr", 0).getString());
        // zh_cn has no "one" form, so even 1 maps to "other". An empty locale still yields "one"
        // for 1.
        assertEquals("other", PluralRules.category("zh_cn", 1));
        assertEquals("one", PluralRules.category("", 1));
    }

    @Test
    void boostedByNamesAtMostThreeAndCountsTheRestOrFallsBackToTheCount() {
        assertEquals("Ann has boosted your book.",
            PriorityBookMessage.boostedBy("en_us", List.of("Ann"), 1).getString());
        assertEquals("Ann, Bo have boosted your book.",
            PriorityBookMessage.boostedBy("en_us", List.of("Ann", "Bo"), 2).getString());
        // Five names with a count of 5 give three names, and the remaining 5 - 3 = 2 are reported
        // as "and 2 more".
        assertEquals("Ann, Bo, Cy and 2 more have boosted your book.",
            PriorityBookMessage.boostedBy("en_us", List.of("Ann", "Bo", "Cy", "Di", "Ed"), 5).getString());
        // An empty list and a null list both fall back to the count sentence, which still agrees
        // with the count: "readers" for 4, "reader" for 1.
        assertEquals("Your book was boosted by 4 readers.",
            PriorityBookMessage.boostedBy("en_us", List.of(), 4).getString());
        assertEquals("Your book was boosted by 1 reader.",
            PriorityBookMessage.boostedBy("en_us", null, 1).getString());
    }
}
