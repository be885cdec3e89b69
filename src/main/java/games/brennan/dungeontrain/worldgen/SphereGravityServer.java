package games.brennan.dungeontrain.worldgen;

import games.brennan.dungeontrain.config.DungeonTrainCommonConfig;
import games.brennan.dungeontrain.config.SpheresGravityConfig;
import games.brennan.dungeontrain.mixin.ServerGamePacketListenerFloatAccessor;
import games.brennan.dungeontrain.portal.PortalTwinSpace;
import games.brennan.dungeontrain.world.DungeonTrainWorldData;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * The server's half of player-proximity sphere gravity. Every overworld tick,
 * around every non-spectator player near the Spheres band: keep a player that
 * a sphere is holding from counting as airborne, and pull loose mobs and items
 * toward the gravity spheres they are within reach of (players are not pulled
 * here).
 *
 * <p>{@link #active()} gates on config: gravity enabled with a positive
 * strength and the Spheres kind enabled, and no debug override. The tick also
 * requires the overworld, at least one player, and a world that starts with a
 * train.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class SphereGravityServer {
    /** Extra padding on the query half-width, beyond the largest sphere radius
     *  and the pull reach. */
    private static final double BOX_PAD = 8.0;

    /** Roughly half the diagonal of the 16^3 section cell {@link #pull} caches a
     *  sphere list for: the lookup reach widens by this so the list covers every
     *  position inside the cell. */
    private static final double SECTION_HALF_DIAGONAL = 14.0;

    /** Debug kill switch: forces {@link #active()} false so the entity rails
     *  stop. Session-only, never persisted. */
    private static volatile boolean forcedOff;

    private SphereGravityServer() {}

    /** Flips the debug override. */
    public static void setForcedOff(boolean off) {
        forcedOff = off;
    }

    /** Whether the debug override is on. */
    public static boolean isForcedOff() {
        return forcedOff;
    }

    /** Whether the server pull rail runs at all (see the class doc). */
    public static boolean active() {
        return !forcedOff
            && SpheresGravityConfig.enabled()
            && SpheresGravityConfig.strength() > 0.0
            && DungeonTrainCommonConfig.isSpheresEnabled();
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Only the server-side overworld runs the rail. Client levels and other dimensions return
        // before any config or player work.
        if (!(event.getLevel() instanceof ServerLevel level) || !Level.OVERWORLD.equals(level.dimension())) return;
        if (!active() || level.players().isEmpty()) return;
        if (!DungeonTrainWorldData.get(level).startsWithTrain()) return;

        final double reach = SphereGravityPush.lookupReach();
        // Worked example: a max sphere radius of 40 and a reach of 12 give a half-width of 40 + 12
        // + 8 = 60 blocks.
        final double half = DungeonTrainCommonConfig.getSpheresMaxRadius() + reach + BOX_PAD;

        // This set is shared across all players in the tick. An entity inside two overlapping
        // player boxes is therefore pulled only once per tick.
        Set<Entity> visited = null;
        // Spheres memoised per section cell for the tick (lazily allocated), so
        // each cell's lookup runs once instead of once per pulled entity.
        Long2ObjectOpenHashMap<List<SphereField.Sphere>> bySection = null;
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator()) continue;
            // A player away from the band does no sphere work at all.
            WorldGenCycle cycle = MixBand.cycleAtBlock(level, player.getBlockX(), player.getBlockZ());
            if (!SpheresBand.nearBand(cycle, player.getX(), half)) continue;
            keepAloft(level, player, reach);
            AABB box = queryBox(
                player.getBoundingBox(), half,
                DungeonTrainCommonConfig.getSpheresCenterMinY(),
                DungeonTrainCommonConfig.getSpheresCenterMaxY());
            // The result is null when the player is too far above or below the sphere-centre band
            // for any sphere in it to reach.
            if (box == null) continue;
            for (Entity e : level.getEntities((Entity)null, box, SphereGravityServer::pullable)) {
                // Both collections are created only when the first pullable entity turns up, so a
                // tick with nothing to pull allocates neither.
                if (visited == null) {
                    visited = new HashSet<>();
                    bySection = new Long2ObjectOpenHashMap<>();
                }
                if (!visited.add(e)) continue;
                // Entities in non-ticking chunks are left alone even when they fall inside the
                // box.
                if (!level.isPositionEntityTicking(e.blockPosition())) continue;
                if (PortalTwinSpace.isInside(level, e.getBlockX(), e.getY())) continue;
                pull(level, e, reach, bySection);
            }
        }
    }

    /** The query box: the player's box padded horizontally by half, and
     *  vertically clamped to the sphere-center band (padded by half);
     *  {@code null} when even the padded box misses the band. */
    static AABB queryBox(AABB playerBox, double half, int centerMinY, int centerMaxY) {
        // Worked example: a player box spanning y 300 to 301.8, with half 60 and a centre band of
        // 64 to 128. minY is max(240, 4) = 240 and maxY is min(361.8, 188) = 188, so minY > maxY
        // and the method returns null.
        double minY = Math.max(playerBox.minY - half, centerMinY - half);
        double maxY = Math.min(playerBox.maxY + half, centerMaxY + half);
        if (minY > maxY) return null;
        return new AABB(
            playerBox.minX - half, minY, playerBox.minZ - half,
            playerBox.maxX + half, maxY, playerBox.maxZ + half);
    }

    /** Pull one entity toward nearby spheres, using the sphere list cached for
     *  its section cell, and attenuate the pull by its shelter on a train (see
     *  {@link SphereGravityShelter}). */
    private static void pull(ServerLevel level, Entity e, double reach, Long2ObjectOpenHashMap<List<SphereField.Sphere>> bySection
    ) {
        // The cache key is the 16^3 section holding the entity's block position. The offset 8
        // below places the lookup at that section's centre.
        long key = SectionPos.asLong(e.blockPosition());
        List<SphereField.Sphere> spheres = bySection.get(key);
        if (spheres == null) {
            // The lookup runs from the cell centre with the reach widened by 14, just above the
            // cube's half-diagonal of 8 * sqrt(3) ≈ 13.86. The cached list then holds every sphere
            // within reach of any point in the cell.
            spheres = SpheresBand.spheresNear(level,
                SectionPos.sectionToBlockCoord(SectionPos.x(key), 8),
                SectionPos.sectionToBlockCoord(SectionPos.y(key), 8),
                SectionPos.sectionToBlockCoord(SectionPos.z(key), 8),
                reach + SECTION_HALF_DIAGONAL);
            bySection.put(key, spheres);
        }
        SphereGravity.Pull pull = SphereGravityPush.pullOn(e, spheres);
        // A zero pull skips both the shelter classification and the velocity change.
        if (pull.isZero()) return;
        SphereGravityPush.apply(e, pull, SphereGravityShelter.factor(e, SpheresGravityConfig.riderFactor()));
    }

    /**
     * When a sphere pulls on the player, resets the connection's above-ground
     * tick count so being held in the air is not treated as flying; skipped
     * while the player is inside a portal twin space.
     */
    private static void keepAloft(ServerLevel level, ServerPlayer player, double reach) {
        if (PortalTwinSpace.isInside(level, player.getBlockX(), player.getY())) return;
        // Spheres are looked up from the middle of the player's body, not from the feet.
        double midY = player.getY() + player.getBbHeight() * 0.5;
        List<SphereField.Sphere> spheres = SpheresBand.spheresNear(level, player.getX(), midY, player.getZ(), reach);
        if (spheres.isEmpty()) return;
        SphereGravity.Pull p = SphereGravity.pull(spheres, player.getX(), midY, player.getZ(), 0.0, 0.0, 0.0,
            SphereGravityPush.held(player),
            SpheresGravityConfig.strength(), SpheresGravityConfig.reachRadii(), SpheresGravityConfig.hold());
        // The above-ground count is reset only when a sphere actually pulls. Otherwise the normal
        // airborne tracking carries on.
        if (p.isZero()) return;
        ((ServerGamePacketListenerFloatAccessor) player.connection).dungeontrain$setAboveGroundTickCount(0);
    }

    /**
     * The server pull set: excludes players, hanging entities, displays,
     * passengers, no-gravity entities, spectators and dead entities.
     */
    static boolean pullable(Entity entity) {
        if (entity instanceof Player) return false;
        if (entity instanceof HangingEntity || entity instanceof Display) return false;
        // Passengers follow their vehicle, and no-gravity entities opt out of gravity, so neither
        // is pulled.
        if (entity.isPassenger() || entity.isNoGravity() || entity.isSpectator() || !entity.isAlive()) return false;
        return true;
    }
}
