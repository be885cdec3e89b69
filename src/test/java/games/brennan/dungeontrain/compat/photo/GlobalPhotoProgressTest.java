/*
 * Checks the on-disk photo progress of each player: merging tallies, writing them to a JSON file
 * per UUID, reading them back, deleting them, and falling back to empty on a malformed file. The
 * default file path is checked first; the directory is then redirected to a JUnit temporary
 * directory, and resetForTests after each test clears the shared static state.
 */
package games.brennan.dungeontrain.compat.photo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.compat.photo.GlobalPhotoProgress.Tally;
import games.brennan.dungeontrain.data.PlayerDataPaths;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GlobalPhotoProgressTest {

    @TempDir
    Path dir;

    @AfterEach
    void reset() {
        GlobalPhotoProgress.resetForTests();
    }

    @Test
    void mergeKeepsTheBestWritesItAndReadsItBack() throws Exception {
        UUID uuid = UUID.randomUUID();
        // The default location is checked before the redirect, since the redirect changes what
        // file() resolves to.
        assertEquals(PlayerDataPaths.dir("stats").resolve(uuid + ".photos.json"), GlobalPhotoProgress.file(uuid));
        GlobalPhotoProgress.useDirectoryForTests(dir);
        GlobalPhotoProgress.merge(uuid, new Tally(Map.of("fish", 3), Set.of("plains")));
        // Merging keeps the higher count per key and the union of the sets: fish 3 against 1 stays
        // 3, bee 2 is added, and plains joins desert.
        Tally best = GlobalPhotoProgress.merge(uuid, new Tally(Map.of("fish", 1, "bee", 2), Set.of("desert")));
        assertEquals(new Tally(Map.of("fish", 3, "bee", 2), Set.of("plains", "desert")), best);
        // After the flush the final file exists and no .tmp file is left behind.
        GlobalPhotoProgress.flushAndClearAll();
        assertTrue(Files.isRegularFile(dir.resolve(uuid + ".photos.json")));
        assertFalse(Files.exists(dir.resolve(uuid + ".photos.json.tmp")));
        assertEquals(best, GlobalPhotoProgress.read(uuid));

        assertTrue(GlobalPhotoProgress.deleteFor(uuid));
        assertFalse(GlobalPhotoProgress.hasAny(uuid));
        assertEquals(Tally.EMPTY, GlobalPhotoProgress.read(uuid));
        // A counts value given as an array has the wrong shape; once evict drops the cached entry,
        // read falls back to Tally.EMPTY.
        Files.writeString(dir.resolve(uuid + ".photos.json"), "{\"counts\":[1]}");
        GlobalPhotoProgress.evict(uuid);
        assertEquals(Tally.EMPTY, GlobalPhotoProgress.read(uuid));
    }
}
