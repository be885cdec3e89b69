package games.brennan.dungeontrain.compat.photo;

import com.google.gson.JsonObject;

import games.brennan.pigmanvillagers.api.PigmanVillagersApi;
import games.brennan.playermob.entity.PlayerMobEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

/**
 * What kinds of mob a photo captured, parked per exposure id together with the
 * advancements earned for that exposure until its upload takes them.
 */
public final class PhotoSubjectTally {

    /** How long a parked entry is kept before it is pruned. */
    static final long TTL_MS = 10L * 60L * 1000L;
    /** Ceiling on held entries — saves that never upload cap out rather than leak. */
    static final int MAX_ENTRIES = 256;
    /** Ceiling on one exposure's advancement ids. */
    static final int MAX_ADVANCEMENTS = 20;

    /**
     * @param passengers the in-frame living cast (player, player mob, or
     *     villager)
     * @param hostile an {@code Enemy} in frame
     * @param animals a {@code Mob} that is neither hostile nor a passenger
     */
    public record Subjects(boolean passengers, boolean hostile, boolean animals) {

        public static final Subjects NONE = new Subjects(false, false, false);

        public boolean any() {
            return passengers || hostile || animals;
        }

        Subjects or(Subjects o) {
            return new Subjects(passengers || o.passengers, hostile || o.hostile, animals || o.animals);
        }

        public JsonObject toJson() {
            JsonObject out = new JsonObject();
            // Only true flags are written, so NONE serialises to {}.
            if (passengers) out.addProperty("passengers", true);
            if (hostile) out.addProperty("hostile", true);
            if (animals) out.addProperty("animals", true);
            return out;
        }
    }

    /**
     * One exposure's full hand-off: the mob subjects and the advancements
     * recorded for that exposure.
     *
     * @param advancements every advancement id recorded against the exposure
     */
    public record Shot(Subjects subjects, List<String> advancements) {
        public static final Shot NONE = new Shot(Subjects.NONE, List.of());
    }

    /**
     * The exposure's whole accumulated shot state — both hand-offs arrive in
     * either order and fold into one entry, so one {@link #takeShot} returns
     * everything recorded for that shot.
     */
    private record Entry(Subjects subjects, List<String> advancements, long ts) {}

    /** Insertion-ordered so the oldest entry is first in line for eviction. */
    private static final Map<String, Entry> PENDING = new LinkedHashMap<>();

    private PhotoSubjectTally() {
    }

    /**
     * Classify from facts about one in-frame entity.
     */
    static Subjects classify(boolean player, boolean playerMob, boolean villager,
                             boolean enemy, boolean creature) {
        // A hostile passenger sets both flags, because hostile does not depend on passenger.
        boolean passenger = player || playerMob || villager;
        // Animals are mobs that are neither hostile nor passengers.
        boolean hostile = enemy;
        // For example, an Enemy that is a Mob counts only as hostile, and a villager that is a Mob
        // counts only as passenger.
        boolean animal = creature && !enemy && !passenger;
        return new Subjects(passenger, hostile, animal);
    }

    /**
     * The subject flags carried by an entity class; {@code pigman} counts as a
     * villager.
     */
    static Subjects classifyType(Class<?> type, boolean pigman) {
        return classify(
            Player.class.isAssignableFrom(type),
            PlayerMobEntity.class.isAssignableFrom(type),
            AbstractVillager.class.isAssignableFrom(type) || pigman,
            Enemy.class.isAssignableFrom(type),
            Mob.class.isAssignableFrom(type));
    }

    /**
     * Tally one photograph's living cast, skipping the photographer.
     */
    public static Subjects of(LivingEntity photographer, List<LivingEntity> inFrame) {
        Subjects out = Subjects.NONE;
        for (LivingEntity e : inFrame) {
            // The check is by identity, so only the photographer instance itself is skipped. An
            // empty frame yields NONE.
            if (e == photographer) continue;
            // Flags only accumulate, so entity order does not matter.
            out = out.or(classifyType(e.getClass(), PigmanVillagersApi.isPigman(e)));
        }
        return out;
    }

    /**
     * Attach an advancement to an exposure's pending entry, creating the entry
     * if there is none. Duplicates and ids beyond the ceiling are ignored.
     */
    public static void recordAdvancement(String exposureId, String advancement) {
        recordAdvancement(exposureId, advancement, System.currentTimeMillis());
    }

    /**
     * Blank or null ids are dropped before pruning, so they never create an entry.
     */
    static synchronized void recordAdvancement(String exposureId, String advancement, long now) {
        if (exposureId == null || exposureId.isBlank()) return;
        if (advancement == null || advancement.isBlank()) return;
        // Expired entries are cleared before the lookup, so a stale shot's advancements are never
        // extended.
        prune(now);
        // Re-insert so an active shot is not first in line for capacity eviction.
        Entry held = PENDING.remove(exposureId);
        List<String> earned = held == null ? List.of() : held.advancements();
        // Idempotent, bounded; the held subjects survive either way.
        if (!earned.contains(advancement) && earned.size() < MAX_ADVANCEMENTS) {
            List<String> next = new ArrayList<>(earned);
            next.add(advancement);
            // The stored list is immutable, so lists handed out by takeShot cannot alter a parked
            // entry.
            earned = List.copyOf(next);
        }
        // When only advancements have arrived so far, the entry holds Subjects.NONE until record
        // fills in the subjects.
        put(exposureId, new Entry(held == null ? Subjects.NONE : held.subjects(), earned, now));
    }

    /**
     * Insert an entry, evicting the oldest ones beyond {@link #MAX_ENTRIES}.
     */
    private static void put(String exposureId, Entry entry) {
        // A LinkedHashMap keeps the original slot when a key is put again, so callers remove the
        // key first to move it to the end.
        PENDING.put(exposureId, entry);
        // The first key is the least recently recorded one, so the longest-idle shot is evicted.
        // At 257 entries, one is dropped to get back to 256.
        while (PENDING.size() > MAX_ENTRIES) {
            Iterator<String> it = PENDING.keySet().iterator();
            it.next();
            it.remove();
        }
    }

    /** Park an exposure's tally until its upload takes it. */
    public static void record(String exposureId, Subjects subjects) {
        record(exposureId, subjects, System.currentTimeMillis());
    }

    static synchronized void record(String exposureId, Subjects subjects, long now) {
        // An empty tally is not parked, so takeShot returns Shot.NONE's subjects for it. Subjects
        // replace any held ones rather than being or-ed with them.
        if (exposureId == null || exposureId.isBlank() || subjects == null || !subjects.any()) return;
        prune(now);
        // Re-insert so an active shot is not first in line for capacity eviction.
        Entry held = PENDING.remove(exposureId);
        // Advancements recorded before the subjects arrived are carried over into the new entry.
        put(exposureId, new Entry(subjects, held == null ? List.of() : held.advancements(), now));
    }

    /** Take and clear the tally for an exposure, or {@link Subjects#NONE}. */
    public static Subjects take(String exposureId) {
        return take(exposureId, System.currentTimeMillis());
    }

    static synchronized Subjects take(String exposureId, long now) {
        return takeShot(exposureId, now).subjects();
    }

    /** Take and clear the whole shot state, or {@link Shot#NONE}. */
    public static Shot takeShot(String exposureId) {
        return takeShot(exposureId, System.currentTimeMillis());
    }

    static synchronized Shot takeShot(String exposureId, long now) {
        // Pruning runs first, so an entry older than TTL_MS is never handed out.
        prune(now);
        // A null id yields Shot.NONE instead of failing in the map lookup.
        Entry e = exposureId == null ? null : PENDING.remove(exposureId);
        return e == null ? Shot.NONE : new Shot(e.subjects(), e.advancements());
    }

    private static void prune(long now) {
        // The comparison is strict, so an entry exactly 600000 ms old (10 min) survives and is
        // dropped one millisecond later.
        PENDING.values().removeIf(e -> now - e.ts() > TTL_MS);
    }

    static synchronized void clear() { PENDING.clear(); }

    static synchronized int size() { return PENDING.size(); }
}
