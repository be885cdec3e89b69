/*
 * Each call scans every carriage of a train for non-player, living, unmounted entities whose
 * bodies sit below the deck inside the carriage footprint. It moves each one horizontally to the
 * first clear spot beside the carriage, or discards it if no spot is free. Geometry tests and
 * candidate spots come from WedgedUnderFloor. Moves are logged through a per-level
 * EjectLogThrottle, and discards are always logged.
 */
package games.brennan.dungeontrain.train;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3dc;
import org.joml.primitives.AABBdc;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class WedgedMobEjector {

    private static final Logger LOGGER = LoggerFactory.getLogger("games.brennan.dungeontrain.jitter");

    /**
     * Weak keys let a level's throttle be collected once the level is otherwise unreferenced, and
     * each level keeps its own per-entity history.
     */
    private static final Map<ServerLevel, EjectLogThrottle> LOG_THROTTLES = new WeakHashMap<>();

    private WedgedMobEjector() {}

    public static void eject(ServerLevel level, List<Trains.Carriage> train) {
        for (Trains.Carriage carriage : train) {
            AABBdc c = carriage.ship().worldAABB();
            // Skips carriages whose world box is empty or inverted on any axis.
            if (c.maxX() <= c.minX() || c.maxY() <= c.minY() || c.maxZ() <= c.minZ()) {
                continue;
            }
            // The band reaches from three blocks below the carriage's lower bound to one block
            // above it, a coarse query that isWedged then narrows.
            AABB floorBand = new AABB(c.minX(), c.minY() - 3.0, c.minZ(),
                    c.maxX(), c.minY() + 1.0, c.maxZ());
            List<Entity> wedged = level.getEntitiesOfClass(Entity.class, floorBand,
                    e -> !(e instanceof Player)
                            && e.isAlive()
                            && !e.isPassenger()
                            && WedgedUnderFloor.isWedged(e.getX(), e.getY(), e.getZ(), e.getEyeY(),
                            c.minX(), c.minY(), c.minZ(), c.maxX(), c.maxZ()));
            if (wedged.isEmpty()) {
                continue;
            }
            // The carriage's target velocity decides which sides the entity is pushed toward.
            Vector3dc velocity = carriage.provider().getTargetVelocity();
            for (Entity e : wedged) {
                moveOut(level, e, c, velocity);
            }
        }
    }

    private static void moveOut(ServerLevel level, Entity e, AABBdc c, Vector3dc velocity) {
        double halfWidth = e.getBbWidth() / 2.0;
        double[] targets = WedgedUnderFloor.sideTargets(e.getX(), e.getZ(), halfWidth,
                c.minX(), c.minZ(), c.maxX(), c.maxZ(),
                velocity.x(), velocity.z());
        for (int i = 0; i < targets.length; i += 2) {
            double tx = targets[i];
            double tz = targets[i + 1];
            // Only X and Z change, so the entity keeps its height, and the shifted box is tested
            // at each candidate before any teleport.
            AABB moved = e.getBoundingBox().move(tx - e.getX(), 0.0, tz - e.getZ());
            if (level.noCollision(e, moved) && !CarriageSpace.overlapsAnyCarriage(level, moved)) {
                int repeats = LOG_THROTTLES
                        .computeIfAbsent(level, l -> new EjectLogThrottle())
                        .record(e.getId(), level.getGameTime());
                // A value of -1 means the throttle suppressed this log line within its window, but
                // the teleport still happens.
                if (repeats >= 0) {
                    LOGGER.info("[DungeonTrain] Moved {} out of a carriage floor to ({}, {}, {}) source={} ageTicks={} tags={} repeats={}",
                            e.getType().toShortString(), tx, e.getY(), tz,
                            sourceOf(e), e.tickCount, e.getTags(), repeats);
                }
                e.teleportTo(tx, e.getY(), tz);
                return;
            }
        }
        LOGGER.info("[DungeonTrain] Discarded {} stuck in a carriage floor at ({}, {}, {}): no room beside it source={} ageTicks={} tags={}",
                e.getType().toShortString(), e.getX(), e.getY(), e.getZ(),
                sourceOf(e), e.tickCount, e.getTags());
        e.discard();
    }

    private static String sourceOf(Entity e) {
        for (String tag : e.getTags()) {
            if (tag.startsWith("dungeontrain_contents_pidx_")) return "carriage-contents";
            if (tag.equals("dungeontrain_nether_band_mob")) return "nether-band-spawner";
        }
        return "other";
    }
}
