package games.brennan.dungeontrain.advancement;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import games.brennan.dungeontrain.data.PlayerDataPaths;
import games.brennan.dungeontrain.player.DifficultyPartition;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiFunction;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Difficulty;

import org.slf4j.Logger;

/**
 * The durable store for every player's advancement criterion progress, held in process
 * memory and flushed to disk off the server thread.
 *
 * <ol>
 *   <li><strong>Warm cache.</strong> The file is read once, on first use, and thereafter
 *   served from memory.</li>
 *   <li><strong>Write-behind.</strong> A mutation lands in the cache and is handed to a single
 *   background thread; {@link #flush} waits for that queue to drain.</li>
 *   <li><strong>Atomic rename.</strong> Every write goes to a sibling {@code .tmp} file and
 *   {@code Files.move}s it over the target, so a crash mid-write leaves the previous file
 *   intact instead of a truncated one.</li>
 * </ol>
 *
 * <p>Progress is keyed by character and by partition. Files live in the
 * {@code achievements} player-data directory.</p>
 */
public final class GlobalCriteriaProgress {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Bounded so a stuck filesystem cannot block a flush forever. */
    private static final long FLUSH_TIMEOUT_SECONDS = 10L;
    private static final String SUFFIX = ".criteria.json";

    /** Cache and pending-write key: one advancement tree's worth of one character's progress. */
    private record Key(UUID uuid, String partition) {}

    /**
     * A file without a "progress" field decodes as an empty map, not as an error.
     */
    public record Data(Map<ResourceLocation, List<String>> progress) {
        public static final Codec<Data> CODEC = RecordCodecBuilder.create(in -> in.group(
                Codec.unboundedMap(ResourceLocation.CODEC, Codec.STRING.listOf())
                        .optionalFieldOf("progress", Map.of()).forGetter(Data::progress)
        ).apply(in, Data::new));

        public static final Data EMPTY = new Data(Map.of());
    }

    /**
     * Warm cache. Absent entry means "not yet read from disk"; an entry is the
     * <em>complete</em> progress for that key, which is why a miss falls back to the file
     * and not to empty. Values are frozen snapshots, so handing one out cannot alias a map a
     * caller might later mutate.
     */
    private static final Map<Key, Map<ResourceLocation, Set<String>>> CACHE = new ConcurrentHashMap<>();

    /**
     * Every key with a snapshot queued for writing but not yet known to be on disk. A cache
     * miss rebuilds from here before falling back to the file.
     */
    private static final Map<Key, Map<ResourceLocation, Set<String>>> PENDING = new ConcurrentHashMap<>();

    /**
     * One thread runs every write in submission order, so a key's snapshots reach disk oldest
     * first. The daemon flag keeps the thread from holding the JVM open at shutdown.
     */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DungeonTrain-CriteriaStore");
        thread.setDaemon(true);
        return thread;
    });

    /** Path seam for {@link #useDirectoryForTests}; production always resolves to {@link #file}. */
    private static volatile BiFunction<UUID, String, Path> resolver = GlobalCriteriaProgress::file;

    /** Every difficulty's partition key plus the shared one. */
    private static final List<String> ALL_PARTITIONS = Stream.concat(
            Arrays.stream(Difficulty.values()).map(DifficultyPartition::keyFor),
            Stream.of("shared")).toList();

    private GlobalCriteriaProgress() {}

    /**
     * {@code <uuid>.criteria.json} when the partition has no suffix, otherwise
     * {@code <uuid>.<partition>.criteria.json}.
     */
    public static String fileName(UUID playerUuid, String partitionKey) {
        // A partition whose suffix is empty keeps the bare name, e.g. "<uuid>.criteria.json"; any
        // other partition "p" gives "<uuid>.p.criteria.json".
        return DifficultyPartition.suffixFor(partitionKey).isEmpty()
                ? playerUuid + SUFFIX
                : playerUuid + "." + partitionKey + SUFFIX;
    }

    public static Path file(UUID playerUuid, String partitionKey) {
        return PlayerDataPaths.dir("achievements").resolve(fileName(playerUuid, partitionKey));
    }

    /** Whether any partition file exists for this character. */
    public static boolean hasAny(UUID playerUuid) {
        for (String partition : ALL_PARTITIONS) {
            // This goes through the resolver so test directories are respected too.
            if (Files.isRegularFile(resolver.apply(playerUuid, partition))) return true;
        }
        return false;
    }

    // ── Reads ────────────────────────────────────────────────────────────────────

    public static synchronized Map<ResourceLocation, Set<String>> read(UUID playerUuid, String partitionKey) {
        return cached(new Key(playerUuid, partitionKey));
    }

    /** The criteria granted for {@code advancement} in {@code partitionKey}, or empty. */
    public static synchronized Set<String> criteria(UUID playerUuid, String partitionKey, ResourceLocation advancement) {
        return read(playerUuid, partitionKey).getOrDefault(advancement, Set.of());
    }

    // ── Mutations ────────────────────────────────────────────────────────────────

    /**
     * Merge {@code criteria} into the entry for {@code advancement}, creating it if absent.
     * Criteria already held stay held. Returns how many were actually new.
     */
    public static synchronized int addAll(UUID playerUuid, String partitionKey,
            ResourceLocation advancement, Collection<String> criteria) {
        // Returns before touching the cache, so an empty request never loads the file.
        if (criteria.isEmpty()) return 0;
        Key key = new Key(playerUuid, partitionKey);
        // Cached values are frozen, so edits must happen on a copy that is then stored whole.
        Map<ResourceLocation, Set<String>> progress = mutableCopy(cached(key));
        Set<String> held = progress.computeIfAbsent(advancement, id -> new LinkedHashSet<>());
        int before = held.size();
        held.addAll(criteria);
        // Counts only criteria not already held. Duplicates in the input count once: held {a,b}
        // plus [b,c,c] gives 2 to 3, so 1.
        int added = held.size() - before;
        // Nothing new means nothing is queued, so repeat grants cost no disk write.
        if (added > 0) store(key, progress);
        return added;
    }

    /** Remove a single criterion, if held. Returns whether it was. */
    public static synchronized boolean removeCriterion(UUID playerUuid, String partitionKey,
            ResourceLocation advancement, String criterion) {
        Key key = new Key(playerUuid, partitionKey);
        Map<ResourceLocation, Set<String>> progress = mutableCopy(cached(key));
        Set<String> held = progress.get(advancement);
        if (held == null || !held.remove(criterion)) return false;
        // Drops the advancement once its last criterion goes, matching what freeze would prune
        // anyway.
        if (held.isEmpty()) progress.remove(advancement);
        store(key, progress);
        return true;
    }

    /** Remove the whole entry. Returns whether it existed. */
    public static synchronized boolean removeAdvancement(UUID playerUuid, String partitionKey,
            ResourceLocation advancement) {
        Key key = new Key(playerUuid, partitionKey);
        Map<ResourceLocation, Set<String>> progress = mutableCopy(cached(key));
        if (progress.remove(advancement) == null) return false;
        store(key, progress);
        return true;
    }

    /** Remove the entry from every partition. Returns whether any existed. */
    public static synchronized boolean removeEverywhere(UUID playerUuid, ResourceLocation advancement) {
        boolean removed = false;
        for (String partition : ALL_PARTITIONS) {
            // Uses |= rather than || so every partition is visited even after one removal
            // succeeds.
            removed |= removeAdvancement(playerUuid, partition, advancement);
        }
        return removed;
    }

    /** Drain pending writes, then delete every partition file for this character. */
    public static synchronized boolean deleteFor(UUID playerUuid) throws IOException {
        // Draining first stops a queued write from recreating a file after it is deleted. Evicting
        // makes the next read go to the now absent file and come back empty.
        flush();
        evict(playerUuid);
        boolean removed = false;
        for (String partition : ALL_PARTITIONS) {
            removed |= Files.deleteIfExists(resolver.apply(playerUuid, partition));
        }
        return removed;
    }

    // ── Cache ────────────────────────────────────────────────────────────────────

    private static Map<ResourceLocation, Set<String>> cached(Key key) {
        return CACHE.computeIfAbsent(key, k -> {
            // A key wiped from the cache while its newest grants were still pending
            // must rebuild from the pending map, never from a file that does not yet hold them.
            Map<ResourceLocation, Set<String>> pending = PENDING.get(k);
            // Pending snapshots are already frozen, so one can be reused as the cache value
            // directly.
            return pending != null ? pending : freeze(readFile(resolver.apply(k.uuid(), k.partition())));
        });
    }

    /** Replace an entry wholesale and hand a frozen snapshot to the write-behind queue. */
    private static void store(Key key, Map<ResourceLocation, Set<String>> progress) {
        Map<ResourceLocation, Set<String>> snapshot = freeze(progress);
        // The cache is updated first so reads on other threads see the new grants at once. PENDING
        // is set before the task is queued so the task always finds a snapshot to write.
        CACHE.put(key, snapshot);
        PENDING.put(key, snapshot);
        // Every store queues its own task. Later tasks for a key the first already wrote find
        // nothing pending and return.
        WRITER.execute(() -> writePending(key));
    }

    private static void writePending(Key key) {
        Map<ResourceLocation, Set<String>> snapshot = PENDING.get(key);
        if (snapshot == null) return; // an earlier task for this key already got there
        try {
            writeAtomic(resolver.apply(key.uuid(), key.partition()), snapshot);
        } catch (RuntimeException t) {
            LOGGER.error("[DungeonTrain] GlobalCriteriaProgress: background write for {} failed", key, t);
        }
        // Only forget the snapshot if nothing newer superseded it while it was in flight —
        // otherwise dropping it here would erase the newer grants from the disk mirror.
        PENDING.remove(key, snapshot);
    }

    /**
     * A fresh mutable copy of a cache value, because the cache itself holds frozen
     * snapshots. {@link LinkedHashSet} keeps grant order.
     */
    private static Map<ResourceLocation, Set<String>> mutableCopy(Map<ResourceLocation, Set<String>> progress) {
        Map<ResourceLocation, Set<String>> copy = new LinkedHashMap<>();
        // Each set is copied too, since the frozen sets cannot be modified.
        progress.forEach((id, criteria) -> copy.put(id, new LinkedHashSet<>(criteria)));
        return copy;
    }

    /** Freeze a snapshot for the cache and the queue. Empty entries are pruned here. */
    private static Map<ResourceLocation, Set<String>> freeze(Map<ResourceLocation, Set<String>> progress) {
        Map<ResourceLocation, Set<String>> copy = new LinkedHashMap<>();
        progress.forEach((id, criteria) -> {
            // Empty criterion sets are dropped, so no cached or written entry ever holds an empty
            // set.
            if (!criteria.isEmpty()) copy.put(id, Collections.unmodifiableSet(new LinkedHashSet<>(criteria)));
        });
        return Collections.unmodifiableMap(copy);
    }

    /**
     * Block until every queued write has reached disk. Writes run on this same
     * single-thread executor, so by the time the drain task runs, every earlier task has
     * finished too.
     */
    public static void flush() {
        try {
            // The empty task completes only after every earlier task. Called from the writer
            // thread itself, it would wait on itself until the timeout.
            WRITER.submit(() -> {}).get(FLUSH_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
            LOGGER.warn("[DungeonTrain] GlobalCriteriaProgress: flush interrupted");
        } catch (ExecutionException | TimeoutException e) {
            LOGGER.warn("[DungeonTrain] GlobalCriteriaProgress: flush did not finish: {}", e.toString());
        }
    }

    /** Drop every cached slice of this character's progress. */
    public static void evict(UUID playerUuid) {
        // Only CACHE is cleared. PENDING stays, so a later read rebuilds from snapshots not yet on
        // disk.
        CACHE.keySet().removeIf(key -> key.uuid().equals(playerUuid));
    }

    /** Drain pending writes and drop the whole cache, so later reads come fresh from disk. */
    public static void flushAndClearAll() {
        flush();
        // PENDING is left as is for the same reason as in evict.
        CACHE.clear();
    }

    // ── Disk format ──────────────────────────────────────────────────────────────

    static Map<ResourceLocation, Set<String>> readFile(Path path) {
        // A missing file means no progress yet, not an error.
        if (!Files.isRegularFile(path)) return Map.of();
        try (Reader reader = Files.newBufferedReader(path)) {
            JsonElement element = JsonParser.parseReader(reader);
            DataResult<Data> result = Data.CODEC.parse(JsonOps.INSTANCE, element);
            Optional<DataResult.Error<Data>> error = result.error();
            if (error.isPresent()) {
                LOGGER.warn("[DungeonTrain] GlobalCriteriaProgress: failed to parse {}: {}",
                        path, error.get().message());
                return Map.of();
            }
            Map<ResourceLocation, Set<String>> progress = new LinkedHashMap<>();
            // The error branch has already returned, so this fallback only covers a result that is
            // neither error nor value.
            Data data = result.result().orElse(Data.EMPTY);
            // Sets collapse any duplicate criterion strings the file might contain.
            data.progress().forEach((id, criteria) -> progress.put(id, new LinkedHashSet<>(criteria)));
            return progress;
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("[DungeonTrain] GlobalCriteriaProgress: couldn't read {}: {}", path, e.toString());
            return Map.of();
        }
    }

    /** Write to a sibling {@code .tmp} then rename, so a crash mid-write never leaves a torn file. */
    static void writeAtomic(Path path, Map<ResourceLocation, Set<String>> progress) {
        try {
            Files.createDirectories(path.getParent());
        } catch (IOException e) {
            LOGGER.error("[DungeonTrain] GlobalCriteriaProgress: failed to create dir {}: {}",
                    path.getParent(), e.getMessage());
            return;
        }

        // The codec stores lists, so each set is converted in its own iteration order.
        Map<ResourceLocation, List<String>> lists = new LinkedHashMap<>();
        progress.forEach((id, criteria) -> lists.put(id, new ArrayList<>(criteria)));
        DataResult<JsonElement> result = Data.CODEC.encodeStart(JsonOps.INSTANCE, new Data(lists));
        Optional<DataResult.Error<JsonElement>> error = result.error();
        if (error.isPresent()) {
            LOGGER.error("[DungeonTrain] GlobalCriteriaProgress: encode failed: {}",
                    error.get().message());
            return;
        }

        // Writing to a sibling, e.g. "<uuid>.criteria.json.tmp", keeps the rename within one
        // directory.
        Path tmp = path.resolveSibling(path.getFileName() + ".tmp");
        try (Writer writer = Files.newBufferedWriter(tmp)) {
            writer.write(result.result().orElseThrow().toString());
        } catch (IOException e) {
            LOGGER.error("[DungeonTrain] GlobalCriteriaProgress: write tmp {} failed: {}", tmp, e.getMessage());
            return;
        }

        try {
            // Filesystems without atomic moves throw here, and the write falls back to a plain
            // replacing move.
            Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException nonAtomic) {
            try {
                Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                LOGGER.error("[DungeonTrain] GlobalCriteriaProgress: rename {} -> {} failed: {}",
                        tmp, path, e.getMessage());
            }
        }
    }

    // ── Test seam ────────────────────────────────────────────────────────────────

    static void useDirectoryForTests(Path dir) {
        // writePending resolves the path when it runs, so queued writes must drain before the
        // resolver changes. Otherwise they would land in the new directory, and cached entries
        // from the old one would be served.
        flushAndClearAll();
        resolver = (uuid, partition) -> dir.resolve(fileName(uuid, partition));
    }

    static void resetForTests() {
        // Drains and clears before restoring, for the same reason as useDirectoryForTests.
        flushAndClearAll();
        resolver = GlobalCriteriaProgress::file;
    }
}
