package games.brennan.dungeontrain.worldgen;

import dev.ryanhcode.sable.Sable;

import games.brennan.dungeontrain.wind.TrainExposure;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * Shelter grading for sphere gravity: how much of the sphere pull an entity on
 * a train receives.
 *
 * <p>An entity not on a train is {@link Exposure#FREE} and pulled in full; an
 * exposed rider is {@link Exposure#RIDER} and attenuated; an entity under
 * cover, in a tunnel or in the lee is {@link Exposure#SHELTERED} and not
 * pulled.
 *
 * <p>Classifications are cached per side in a {@link SphereShelterCache} over
 * {@link TrainExposure#classifyCover}, keyed by entity id and re-derived when
 * the tracking sub-level changes or the entry expires.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class SphereGravityShelter {
    /** Separate caches for the server and client sides. */
    private static final SphereShelterCache SERVER = new SphereShelterCache();
    private static final SphereShelterCache CLIENT = new SphereShelterCache();

    private SphereGravityShelter() {}

    /**
     * Shelter grading for one entity.
     * <ul>
     *   <li>{@link #FREE} -- not on a train. Pulled in full.</li>
     *   <li>{@link #RIDER} -- on a train and exposed. Attenuated.</li>
     *   <li>{@link #SHELTERED} -- on a train under cover, in a tunnel or in the lee.</li>
     * </ul>
     */
    public enum Exposure { FREE, RIDER, SHELTERED }

    /** Graded attenuation factor for {@code entity}: {@link Exposure#FREE} → 1,
     *  {@link Exposure#RIDER} → {@code riderFactor}, {@link Exposure#SHELTERED} → 0. */
    public static double factor(Entity entity, double riderFactor) {
        // riderFactor is returned exactly as given. The caller decides its range.
        return switch (classify(entity)) {
            case FREE -> 1.0;
            case RIDER -> riderFactor;
            case SHELTERED -> 0.0;
        };
    }

    /** Exposure class for {@code entity}, from a cache keyed to the tracking
     *  sub-level. {@link #classifyUncached} is the full derivation. */
    public static Exposure classify(Entity entity) {
        SphereShelterCache cache = cacheFor(entity);
        // Dead entities bypass the cache, so an entry for them is neither read nor written.
        if (!entity.isAlive()) {
            // Dead entities are not cached; drop any lingering entry.
            cache.invalidate(entity.getId());
            return classifyUncached(entity);
        }
        // The cache compares this anchor by reference. Moving onto a different tracking sub-level
        // is therefore a miss, and the entity is classified again.
        Object anchor = Sable.HELPER.getTrackingSubLevel(entity);
        return cache.get(entity.getId(), anchor, entity.level().getGameTime(),
            () -> classifyUncached(entity));
    }

    /** The per-entity derivation: maps {@link TrainExposure#classifyCover} for
     *  the sub-level under the entity onto an {@link Exposure}. */
    public static Exposure classifyUncached(Entity entity) {
        // The switch has no default. A new cover kind stops this from compiling until it is mapped
        // to an Exposure.
        return switch (TrainExposure.classifyCover(TrainExposure.subLevelUnder(entity.level(), entity), entity)) {
            case NOT_ON_TRAIN -> Exposure.FREE;
            case UNDER_COVER, IN_TUNNEL, IN_LEE -> Exposure.SHELTERED;
            case EXPOSED -> Exposure.RIDER;
        };
    }

    /** Drops every cached client-side classification. */
    public static void clearClient() {
        CLIENT.clear();
    }

    /** Diagnostic: the server cache's entry count. */
    public static int serverCacheSize() {
        return SERVER.size();
    }

    private static SphereShelterCache cacheFor(Entity entity) {
        // Client and server in one process each number their own entities. Separate caches keep
        // equal ids from the two sides from sharing an entry.
        return entity.level().isClientSide() ? CLIENT : SERVER;
    }

    // Purge a leaving entity's server entry promptly.
    @SubscribeEvent
    public static void onEntityLeave(EntityLeaveLevelEvent event) {
        // Only server entries are purged here. Client entries wait for expiry or clearClient.
        if (event.getLevel().isClientSide()) return;
        SERVER.invalidate(event.getEntity().getId());
    }

    // A server level unloading drops every server entry.
    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel().isClientSide()) return;
        SERVER.clear();
    }

    // Drop server entries when the server stops so nothing keys a dead session.
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Clearing here does not depend on which level stopped.
        SERVER.clear();
    }
}
