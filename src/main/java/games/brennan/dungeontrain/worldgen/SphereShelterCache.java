package games.brennan.dungeontrain.worldgen;

import games.brennan.dungeontrain.worldgen.SphereGravityShelter.Exposure;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.function.Supplier;

/**
 * A small write-through cache of shelter classifications, keyed by entity id.
 *
 * <p>Each entry records the anchor (tracking sub-level) it was derived under
 * and an expiry tick; a lookup under a different anchor or past expiry is a
 * miss and re-derives. The map is bounded: adding a new key at the cap first
 * sweeps expired entries, and clears the whole map if none had expired.
 */
public final class SphereShelterCache {

    /** Ticks a classification is reused for. */
    public static final int TTL_TICKS = 5;

    /** Entry count at which adding a new key first makes room. */
    public static final int MAX_ENTRIES = 4096;

    private record Entry(Exposure exposure, Object anchor, long expiresAt) {}

    private final int ttl;
    private final int maxEntries;
    private final Int2ObjectOpenHashMap<Entry> entries = new Int2ObjectOpenHashMap<>();

    public SphereShelterCache() {
        this(TTL_TICKS, MAX_ENTRIES);
    }

    SphereShelterCache(int ttl, int maxEntries) {
        // The TTL is at least 1, so an entry always stays valid for the tick it was written in.
        this.ttl = Math.max(1, ttl);
        this.maxEntries = Math.max(1, maxEntries);
    }

    /**
     * The cached classification for {@code entityId} if it is within its TTL
     * and was derived under this {@code anchor} (the tracking sub-level);
     * otherwise {@code classify} is invoked and its result written through.
     */
    public Exposure get(int entityId, Object anchor, long now, Supplier<Exposure> classify) {
        Entry hit = entries.get(entityId);
        // With a TTL of 5, an entry written at tick 100 hits through tick 104 and is derived again
        // from tick 105.
        if (hit != null && now < hit.expiresAt && hit.anchor == anchor) return hit.exposure;

        Exposure fresh = classify.get();
        // Only a new key can grow the map past the cap; an overwrite is
        // size-neutral and may always land.
        if (hit == null && entries.size() >= maxEntries) makeRoom(now);
        entries.put(entityId, new Entry(fresh, anchor, now + ttl));
        return fresh;
    }

    /**
     * Evict a single entity's entry, forcing a re-derive on its next lookup.
     */
    public void invalidate(int entityId) {
        entries.remove(entityId);
    }

    /** Drops every entry. */
    public void clear() {
        entries.clear();
    }

    /** Number of stored entries. */
    public int size() {
        return entries.size();
    }

    /** Room for one more new key at the cap: sweep expired entries, and clear
     *  the whole map only if none had expired. */
    private void makeRoom(long now) {
        int before = entries.size();
        var it = entries.int2ObjectEntrySet().fastIterator();
        while (it.hasNext()) if (now >= it.next().getValue().expiresAt) it.remove();
        // When nothing had expired, clearing everything keeps the map at or below the cap. All
        // entities then derive their class again on their next lookup.
        if (entries.size() == before) entries.clear();
    }
}
