/*
 * Checks that ClientOptionsTab.rowsFor lists each tab's rows in a fixed order, with boolean flags
 * adding or dropping rows. It also checks that ClientOptionsIcons gives every row an icon except
 * the three rows that are drawn expanded. The first test only inspects lists; the second boots a
 * client first because the icons resolve registered items.
 */
package games.brennan.dungeontrain.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import games.brennan.dungeontrain.client.ClientOptionsTab.Row;
import games.brennan.dungeontrain.registry.ModItems;

import java.util.List;
import java.util.Set;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class ClientOptionsTabTest {

    @Test
    void eachTabListsItsRowsInDisplayOrderUnderItsFlags() {
        // The three-flag call leaves DEV_HUD out. The four-flag call below, with its last flag
        // true, gives 19 rows with DEV_HUD right after CINEMATIC_HOTKEY.
        assertFalse(ClientOptionsTab.rowsFor(ClientOptionsTab.GENERAL, true, true, true).contains(Row.DEV_HUD));
        List<Row> all = ClientOptionsTab.rowsFor(ClientOptionsTab.GENERAL, true, true, false, true);
        assertEquals(19, all.size());
        assertEquals(Row.DEV_HUD, all.get(all.indexOf(Row.CINEMATIC_HOTKEY) + 1));
        // Indices 16 to 18 are the last three of the 19 rows.
        assertEquals(List.of(Row.AI_POLICY, Row.TRANSLATE, Row.BOOK_LANGUAGES), all.subList(16, 19));
        assertEquals(5, ClientOptionsTab.rowsFor(ClientOptionsTab.TRAIN, true, true, false).size());
        // With the flags false, false, true, index 5 holds CATCH_UP_BURST, so that list has at
        // least six rows, while true, true, false gives exactly five.
        assertEquals(Row.CATCH_UP_BURST, ClientOptionsTab.rowsFor(ClientOptionsTab.TRAIN, false, false, true).get(5));
    }

    @Test
    void everyRowHasAnIconButTheExpandedOnes() {
        StandInLauncher.boot(Dist.CLIENT);
        Set<Row> expanded = Set.of(Row.DISCORD_ACCOUNT, Row.TWITCH_ACCOUNT, Row.PERFORMANCE_TIPS);
        for (Row row : Row.values()) {
            if (expanded.contains(row)) {
                // For an expanded row, of throws IllegalArgumentException rather than returning
                // null.
                assertThrows(IllegalArgumentException.class, () -> ClientOptionsIcons.of(row));
            } else {
                assertNotNull(ClientOptionsIcons.of(row));
            }
        }
        // The livestream row's icon is an item stack, not a sprite.
        assertEquals(ModItems.LIVE_HEADPIECE.get(), ClientOptionsIcons.of(Row.LIVESTREAM).stack().getItem());
    }
}
