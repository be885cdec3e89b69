package games.brennan.dungeontrain.compat.photo;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import games.brennan.dungeontrain.data.PlayerDataPaths;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;

import org.slf4j.Logger;

/**
 * Per-player photo progress kept outside any save, so it follows the
 * player into every world (see {@link PlayerDataPaths}).
 *
 * <p>Stored per player in {@code stats/<uuid>.photos.json}. A tally is read
 * from disk once and then cached; writes go through a single background
 * thread and replace the file atomically. A missing file means an empty
 * tally, never an error.
 */
public final class GlobalPhotoProgress {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** How long {@link #flush} waits for queued writes. */
    private static final long FLUSH_TIMEOUT_SECONDS = 10L;

    /**
     * The tally: a count per category and the set of biomes photographed.
     */
    public record Tally(Map<String, Integer> counts, Set<String> biomes) {
        /**
         * Missing "counts" or "biomes" fields decode as empty. Biomes are stored as a JSON list
         * and decoded into an insertion-ordered set, which drops duplicates.
         */
        public static final Codec<Tally> CODEC = RecordCodecBuilder.create(in -> in.group(
                Codec.unboundedMap(Codec.STRING, Codec.INT)
                        .optionalFieldOf("counts", Map.of())
                        .forGetter(Tally::counts),
                Codec.STRING.listOf()
                        .<Set<String>>xmap(list -> new LinkedHashSet<>(list), List::copyOf)
                        .optionalFieldOf("biomes", Set.<String>of())
                        .forGetter(Tally::biomes))
                .apply(in, Tally::new));

        public static final Tally EMPTY = new Tally(Map.of(), Set.of());

        /** Defensive, unmodifiable copies. */
        public Tally {
            // These copies make a Tally immutable. Record equality then compares the maps and sets
            // by content, which merge() relies on to detect a change.
            counts = Collections.unmodifiableMap(new LinkedHashMap<>(counts));
            biomes = Collections.unmodifiableSet(new LinkedHashSet<>(biomes));
        }

        /**
         * Max counts, set-union biomes: merging never lowers a count or
         * drops a biome.
         */
        public Tally merge(Tally other) {
            Map<String, Integer> mergedCounts = new LinkedHashMap<>(counts);
            // Counts take the maximum, not the sum. Example: {fish:3} merged with {fish:5, bee:1}
            // gives {fish:5, bee:1}. Merging the same tally twice changes nothing.
            other.counts.forEach((category, n) -> mergedCounts.merge(category, n, Math::max));
            Set<String> mergedBiomes = new LinkedHashSet<>(biomes);
            mergedBiomes.addAll(other.biomes);
            return new Tally(mergedCounts, mergedBiomes);
        }
    }

    /**
     * Holds one tally per player, loaded lazily by cached().
     */
    private static final Map<UUID, Tally> CACHE = new ConcurrentHashMap<>();
    // Snapshots awaiting their background write, keyed by player, so a
    // cache reload before the write lands still sees the newest value.
    private static final Map<UUID, Tally> PENDING = new ConcurrentHashMap<>();
    /**
     * A single thread runs writes in submission order, which flush() depends on. As a daemon
     * thread it won't keep the JVM alive, so writes still queued at exit are lost unless flush()
     * ran first.
     */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "DungeonTrain-PhotoProgress");
        t.setDaemon(true);
        return t;
    });

    /** Resolves where a player's tally lives — global by default, swapped
     * for a temp directory in tests (see {@link #useDirectoryForTests}). */
    private static volatile Function<UUID, Path> resolver = GlobalPhotoProgress::file;

    private GlobalPhotoProgress() {
    }

    /**
     * The tally file for {@code playerUuid} in the global stats folder
     * (see {@link PlayerDataPaths}).
     */
    public static Path file(UUID playerUuid) {
        return PlayerDataPaths.dir("stats").resolve(playerUuid + ".photos.json");
    }

    /** Does this player have a tally file on disk? Reads the disk, not the cache. */
    public static boolean hasAny(UUID playerUuid) {
        // Returns false while a player's first write is still queued.
        return Files.isRegularFile(resolver.apply(playerUuid));
    }

    /** The tally, loaded and cached on first access. A missing file is an
     * empty tally, a corrupt one is logged and also empty. */
    public static synchronized Tally read(UUID playerUuid) {
        return cached(playerUuid);
    }

    /** Merge {@code tally} into the player's record (max counts, biome
     * union — see {@link Tally#merge}), cache the result, and schedule a
     * background write when anything actually changed.
     *
     * @return the merged tally
     */
    public static synchronized Tally merge(UUID playerUuid, Tally tally) {
        // Synchronized, so the read-merge-store sequence can't interleave with read, merge or
        // deleteFor.
        Tally current = cached(playerUuid);
        Tally merged = current.merge(tally);
        // An unchanged tally queues no write.
        if (!merged.equals(current)) {
            CACHE.put(playerUuid, merged);
            // The snapshot is stored in PENDING before the task is queued, so the task always
            // finds it.
            PENDING.put(playerUuid, merged);
            // Each change queues its own task. A task that runs after a newer one has already
            // written and removed the snapshot finds nothing and returns.
            WRITER.execute(() -> writePending(playerUuid));
        }
        return merged;
    }

    /** Remove the player's tally from disk and memory. */
    public static synchronized boolean deleteFor(UUID playerUuid) throws IOException {
        // If flush times out, writes may still be running when the file is deleted.
        flush(); // a queued write must not resurrect the file after the delete
        evict(playerUuid);
        // True only if a file existed and was removed.
        return Files.deleteIfExists(resolver.apply(playerUuid));
    }

    /** Drop this player's cached tally so the next access reloads it. */
    public static void evict(UUID playerUuid) {
        // Unsynchronized and cache-only. A pending snapshot still takes precedence on the next
        // load.
        CACHE.remove(playerUuid);
    }

    /** Drain the write queue and drop every cached tally. */
    public static void flushAndClearAll() {
        flush();
        CACHE.clear();
    }

    /** Wait for every queued write to land (bounded by {@link #FLUSH_TIMEOUT_SECONDS}). */
    public static void flush() {
        try {
            // The executor is single-threaded and FIFO, so this empty task finishes only after
            // every write queued before it. After a timeout, those writes keep running in the
            // background.
            WRITER.submit(() -> { }).get(FLUSH_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restore the interrupt flag for the caller.
            Thread.currentThread().interrupt();
            LOGGER.warn("[DungeonTrain] GlobalPhotoProgress: flush interrupted");
        } catch (ExecutionException | TimeoutException e) {
            LOGGER.warn("[DungeonTrain] GlobalPhotoProgress: flush did not finish: {}", e.toString());
        }
    }

    /** The cached tally, loading it if needed: a pending (not yet written)
     * snapshot wins over disk, because disk still holds the older value. */
    private static Tally cached(UUID playerUuid) {
        // The loader runs at most once per missing key. On a cache miss it reads the disk inside
        // computeIfAbsent.
        return CACHE.computeIfAbsent(playerUuid, key -> {
            Tally pending = PENDING.get(key);
            return pending != null ? pending : readFile(resolver.apply(key));
        });
    }

    /** Writes the player's current pending snapshot, if any. Runs on the
     * writer thread. */
    private static void writePending(UUID playerUuid) {
        // Null when an earlier queued task already wrote this player's newest snapshot.
        Tally snapshot = PENDING.get(playerUuid);
        if (snapshot == null) {
            return;
        }
        try {
            writeAtomic(resolver.apply(playerUuid), snapshot);
        } catch (RuntimeException e) {
            LOGGER.error("[DungeonTrain] GlobalPhotoProgress: background write for {} failed", playerUuid, e);
        }
        // Identity guard: a newer snapshot enqueued mid-write replaced
        // the entry, and its own queued task writes it next.
        PENDING.remove(playerUuid, snapshot);
    }

    static Tally readFile(Path path) {
        // A missing file or a directory reads as an empty tally.
        if (!Files.isRegularFile(path)) {
            return Tally.EMPTY;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            // Malformed JSON throws a runtime exception, which the catch below turns into an empty
            // tally.
            JsonElement json = JsonParser.parseReader(reader);
            DataResult<Tally> parsed = Tally.CODEC.parse(JsonOps.INSTANCE, json);
            if (parsed.error().isPresent()) {
                LOGGER.warn("[DungeonTrain] GlobalPhotoProgress: failed to parse {}: {}",
                        path, parsed.error().get().message());
                return Tally.EMPTY;
            }
            return parsed.result().orElse(Tally.EMPTY);
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("[DungeonTrain] GlobalPhotoProgress: couldn't read {}: {}", path, e.toString());
            return Tally.EMPTY;
        }
    }

    /** Encode and write via temp-file + atomic replace so a crash mid
     * write can't leave a truncated tally. */
    static void writeAtomic(Path path, Tally tally) {
        DataResult<JsonElement> encoded = Tally.CODEC.encodeStart(JsonOps.INSTANCE, tally);
        if (encoded.error().isPresent()) {
            LOGGER.error("[DungeonTrain] GlobalPhotoProgress: encode failed: {}",
                    encoded.error().get().message());
            return;
        }
        // The temp file sits next to the target, so both are on the same file system, which
        // ATOMIC_MOVE needs.
        Path tmp = path.resolveSibling(path.getFileName() + ".tmp");
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(tmp)) {
                writer.write(encoded.result().orElseThrow().toString());
            }
            try {
                // Where the file system rejects an atomic move, the fallback still replaces the
                // file, but not atomically.
                Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException e) {
                Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            LOGGER.error("[DungeonTrain] GlobalPhotoProgress: write {} failed: {}", path, e.getMessage());
        }
    }

    /** Test hook: route all tallies to {@code dir} and drop the cache. */
    static void useDirectoryForTests(Path dir) {
        // Queued writes finish at the old location before the resolver changes.
        flushAndClearAll();
        // The resolver is volatile so the writer thread sees the new location.
        resolver = uuid -> dir.resolve(uuid + ".photos.json");
    }

    /** Test hook: back to the global folder, cache dropped. */
    static void resetForTests() {
        flushAndClearAll();
        resolver = GlobalPhotoProgress::file;
    }
}
