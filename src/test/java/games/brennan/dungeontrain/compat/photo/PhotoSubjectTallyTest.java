/*
 * Checks the bounds of the shared PhotoSubjectTally store: the advancement list of a shot is
 * capped at MAX_ADVANCEMENTS in insertion order, entries expire after TTL_MS, at most MAX_ENTRIES
 * are kept with the oldest evicted, and taking an entry removes it. The static store is cleared
 * before and after.
 */
package games.brennan.dungeontrain.compat.photo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class PhotoSubjectTallyTest {

    private static final PhotoSubjectTally.Subjects HOSTILE = new PhotoSubjectTally.Subjects(false, true, false);

    @Test
    void entriesAreParkedWithTheirAdvancementsWithinBounds() {
        PhotoSubjectTally.clear();
        PhotoSubjectTally.recordAdvancement("x", "adv:first", 0);
        PhotoSubjectTally.record("x", HOSTILE, 0);
        PhotoSubjectTally.record("empty", PhotoSubjectTally.Subjects.NONE, 0);
        // i % 22 names adv:0 to adv:21, repeating three of them, after adv:first was already
        // recorded.
        for (int i = 0; i < 25; i++) {
            PhotoSubjectTally.recordAdvancement("x", "adv:" + (i % 22), 0);
        }
        // Taken at exactly TTL_MS the entry is still live; at TTL_MS + 1 below, it has expired.
        PhotoSubjectTally.Shot x = PhotoSubjectTally.takeShot("x", PhotoSubjectTally.TTL_MS);
        assertEquals(HOSTILE, x.subjects());
        assertEquals(PhotoSubjectTally.MAX_ADVANCEMENTS, x.advancements().size());
        assertEquals(List.of("adv:first", "adv:0"), x.advancements().subList(0, 2));
        // The first take removed the entry, so a second take returns Shot.NONE.
        assertEquals(PhotoSubjectTally.Shot.NONE, PhotoSubjectTally.takeShot("x", 0));
        // An entry recorded with Subjects.NONE and no advancements also yields Shot.NONE.
        assertEquals(PhotoSubjectTally.Shot.NONE, PhotoSubjectTally.takeShot("empty", 0));

        PhotoSubjectTally.record("old", HOSTILE, 0);
        assertEquals(PhotoSubjectTally.Subjects.NONE, PhotoSubjectTally.take("old", PhotoSubjectTally.TTL_MS + 1));

        // Recording MAX_ENTRIES + 1 entries evicts e0, the first one in, and keeps e1.
        for (int i = 0; i <= PhotoSubjectTally.MAX_ENTRIES; i++) {
            PhotoSubjectTally.record("e" + i, HOSTILE, 0);
        }
        assertEquals(PhotoSubjectTally.MAX_ENTRIES, PhotoSubjectTally.size());
        assertEquals(PhotoSubjectTally.Subjects.NONE, PhotoSubjectTally.take("e0", 0));
        assertEquals(HOSTILE, PhotoSubjectTally.take("e1", 0));
        PhotoSubjectTally.clear();
    }
}
