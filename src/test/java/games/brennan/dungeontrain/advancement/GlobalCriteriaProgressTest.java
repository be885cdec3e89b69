/*
 * Checks the per-player store of advancement criteria kept per profile. Adds answer at once from
 * memory, files appear after flush, and reads made after the cache is cleared come back from disk.
 * It also covers removal at each level, deleting a player's files, and reading unparsable or
 * misshaped files as empty.
 */
package games.brennan.dungeontrain.advancement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import games.brennan.dungeontrain.data.PlayerDataPaths;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GlobalCriteriaProgressTest {

    private static final ResourceLocation RUN = ResourceLocation.parse("dungeontrain:dungeon_train/the_long_run");
    private static final ResourceLocation CARTS = ResourceLocation.parse("dungeontrain:dungeon_train/carts_10000");
    private final UUID uuid = UUID.randomUUID();

    @TempDir
    Path dir;

    @AfterEach
    void reset() {
        // The store keeps static state, so it is reset after each test to stop criteria leaking
        // into the next.
        GlobalCriteriaProgress.resetForTests();
    }

    @Test
    void grantsAreServedAtOnceWrittenBehindAndReadBack() throws Exception {
        // Checked before the directory override: a profile's file sits in the achievements
        // player-data folder as uuid.profile.criteria.json.
        assertEquals(PlayerDataPaths.dir("achievements").resolve(uuid + ".hard.criteria.json"),
                GlobalCriteriaProgress.file(uuid, "hard"));
        // From here on files go to the temporary directory.
        GlobalCriteriaProgress.useDirectoryForTests(dir);
        // The duplicate b counts once, so two are added; re-adding a on the next line adds none.
        assertEquals(2, GlobalCriteriaProgress.addAll(uuid, "hard", RUN, List.of("a", "b", "b")));
        assertEquals(0, GlobalCriteriaProgress.addAll(uuid, "hard", RUN, List.of("a")));
        assertEquals(Set.of("a", "b"), GlobalCriteriaProgress.criteria(uuid, "hard", RUN));
        // The shared profile's file name carries no profile segment, as the check after flush
        // shows.
        GlobalCriteriaProgress.addAll(uuid, "shared", CARTS, List.of("c"));
        // Grants are written behind, so the files are read only after flush.
        GlobalCriteriaProgress.flush();
        Path hard = dir.resolve(uuid + ".hard.criteria.json");
        assertEquals(JsonParser.parseString("{\"progress\":{\"" + RUN + "\":[\"a\",\"b\"]}}"),
                JsonParser.parseString(Files.readString(hard)));
        assertTrue(Files.isRegularFile(dir.resolve(uuid + ".criteria.json")));
        // Clearing the cache makes the read below come from the file rather than memory.
        GlobalCriteriaProgress.flushAndClearAll();
        assertEquals(Map.of(RUN, Set.of("a", "b")), GlobalCriteriaProgress.read(uuid, "hard"));
    }

    @Test
    void removalsDeletionAndBadFiles() throws Exception {
        GlobalCriteriaProgress.useDirectoryForTests(dir);
        assertFalse(GlobalCriteriaProgress.hasAny(uuid));
        GlobalCriteriaProgress.addAll(uuid, "easy", RUN, List.of("a", "b"));
        GlobalCriteriaProgress.addAll(uuid, "easy", CARTS, List.of("c"));
        GlobalCriteriaProgress.addAll(uuid, "shared", RUN, List.of("a"));
        // Removing a criterion reports true only the first time. Removing RUN's last criterion
        // drops RUN from the profile entirely.
        assertTrue(GlobalCriteriaProgress.removeCriterion(uuid, "easy", RUN, "a"));
        assertFalse(GlobalCriteriaProgress.removeCriterion(uuid, "easy", RUN, "a"));
        assertTrue(GlobalCriteriaProgress.removeCriterion(uuid, "easy", RUN, "b"));
        assertFalse(GlobalCriteriaProgress.read(uuid, "easy").containsKey(RUN));
        assertTrue(GlobalCriteriaProgress.removeAdvancement(uuid, "easy", CARTS));
        assertFalse(GlobalCriteriaProgress.removeAdvancement(uuid, "easy", CARTS));
        GlobalCriteriaProgress.addAll(uuid, "hard", RUN, List.of("z"));
        // Clears RUN from every profile, here hard and shared; with none left, a second call
        // returns false.
        assertTrue(GlobalCriteriaProgress.removeEverywhere(uuid, RUN));
        assertEquals(Set.of(), GlobalCriteriaProgress.criteria(uuid, "hard", RUN));
        assertEquals(Set.of(), GlobalCriteriaProgress.criteria(uuid, "shared", RUN));
        assertFalse(GlobalCriteriaProgress.removeEverywhere(uuid, RUN));

        GlobalCriteriaProgress.flush();
        // hasAny is false for a new player, true once flushed progress exists, and false again
        // after deleteFor removes it.
        assertTrue(GlobalCriteriaProgress.hasAny(uuid));
        assertTrue(GlobalCriteriaProgress.deleteFor(uuid));
        assertFalse(GlobalCriteriaProgress.hasAny(uuid));
        assertEquals(Map.of(), GlobalCriteriaProgress.read(uuid, "easy"));

        // Broken JSON and a wrong shape both read as empty.
        Files.writeString(dir.resolve(uuid + ".hard.criteria.json"), "{not json");
        // A criteria value that is a string rather than an array is the wrong shape.
        Files.writeString(dir.resolve(uuid + ".criteria.json"), "{\"progress\":{\"" + RUN + "\":\"a\"}}");
        // Drops the cache so both reads below go to the damaged files.
        GlobalCriteriaProgress.flushAndClearAll();
        assertEquals(Map.of(), GlobalCriteriaProgress.read(uuid, "hard"));
        assertEquals(Map.of(), GlobalCriteriaProgress.read(uuid, "shared"));
    }
}
