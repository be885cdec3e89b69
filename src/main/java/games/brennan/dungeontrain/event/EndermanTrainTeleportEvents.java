package games.brennan.dungeontrain.event;

import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import games.brennan.dungeontrain.ship.CarriageDeck;
import games.brennan.dungeontrain.ship.ManagedShip;
import games.brennan.dungeontrain.ship.sable.SableManagedShip;
import games.brennan.dungeontrain.train.DeckLandingCell;
import games.brennan.dungeontrain.train.Trains;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;

import org.joml.Vector3d;
import org.joml.primitives.AABBdc;

/**
 * Lets endermen land on a carriage deck when their blink targets a spot over a carriage. The
 * blink is cancelled and the enderman is moved manually onto a standable cell of the first
 * carriage that has one; a blink with no carriage beneath is left to happen normally. A second
 * teleport event for the same enderman in the same game tick after such a move is cancelled.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class EndermanTrainTeleportEvents {

    /** Standable cells to find/clear above a deck block — y+1, y+2, y+3. */
    private static final int CLEAR_CELLS = 3;
    /** The game tick on which each enderman was last moved onto a carriage. */
    private static final Map<Entity, Long> LANDED_AT = new WeakHashMap<>();

    private EndermanTrainTeleportEvents() {}

    @SubscribeEvent
    public static void onEnderTeleport(EntityTeleportEvent.EnderEntity event) {
        if (!(event.getEntityLiving() instanceof EnderMan enderman)) return;
        if (!(enderman.level() instanceof ServerLevel level)) return;

        // Game time rather than wall clock, so every teleport event in one tick sees the same
        // value. Weak keys let unloaded endermen drop out of the map.
        long now = level.getGameTime();
        Long landed = LANDED_AT.get(enderman);
        // Null means this enderman has never been landed; any earlier tick lets the blink through
        // again.
        if (landed != null && landed == now) {
            // Already moved onto a carriage this tick — swallow further teleports.
            event.setCanceled(true);
            return;
        }

        // The enderman's current height is the preferred landing level, so it keeps to a deck near
        // where it stood.
        Optional<Vec3> landing = landingOnTrain(level, event.getTargetX(), event.getTargetZ(), enderman.getY());
        if (landing.isEmpty()) return; // no carriage to land on — blink as normal

        // Cancel before moving so the vanilla blink does not also run.
        event.setCanceled(true);
        moveTo(level, enderman, landing.get());
        // Recorded after the move so any further teleport event this tick is swallowed above.
        LANDED_AT.put(enderman, now);
    }

    /** The standable spot on the first carriage a blink to ({@code x, z}) would land on, or empty. */
    private static Optional<Vec3> landingOnTrain(ServerLevel level, double x, double z, double fromY) {
        for (Trains.Carriage c : Trains.allCarriages(level)) {
            ManagedShip ship = c.ship();
            AABBdc bb = ship.worldAABB();
            // A one-block margin around the world bounds lets targets just off the edge still
            // land. This is also a cheap reject before any transform work.
            if (x < bb.minX() - 1.0 || x > bb.maxX() + 1.0
                || z < bb.minZ() - 1.0 || z > bb.maxZ() + 1.0) continue;
            // Only Sable ships with a live sub-level have a plot to read deck blocks from.
            if (!(ship instanceof SableManagedShip sable) || sable.subLevel() == null) continue;
            Optional<Vec3> spot = landingOnCarriage(ship, sable.subLevel().getPlot(), bb, x, z, fromY);
            if (spot.isPresent()) return spot;
        }
        return Optional.empty();
    }

    /** The standable world spot a blink to ({@code x, z}) would land on the given carriage, or empty. */
    private static Optional<Vec3> landingOnCarriage(ManagedShip ship, LevelPlot plot, AABBdc bb,
            double x, double z, double fromY) {
        // The bottom and top of the bounds at the target column are mapped into ship space. Min
        // and max are taken because a rotated ship can flip them. For example, ys of 64.3 and 70.8
        // give minY 64 and maxY 71; the +1 keeps the top block in range.
        Vector3d bottom = ship.worldToShip(new Vector3d(x, bb.minY(), z));
        Vector3d top = ship.worldToShip(new Vector3d(x, bb.maxY(), z));
        Vector3d prefer = ship.worldToShip(new Vector3d(x, fromY, z));
        int minY = (int) Math.floor(Math.min(bottom.y, top.y));
        int maxY = (int) Math.floor(Math.max(bottom.y, top.y)) + 1;
        // Only the column matters here; y is fixed at 0 and the height comes from minY and maxY.
        BlockPos centre = BlockPos.containing(bottom.x, 0, bottom.z);
        return DeckLandingCell.find(centre, minY, maxY, (int) Math.floor(prefer.y),
                feet -> isStandable(plot, feet))
            .map(feet -> {
                // The +0.5 centres the enderman on the cell, and its feet rest on the cell's
                // bottom face.
                Vector3d w = ship.shipToWorld(new Vector3d(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5));
                return new Vec3(w.x, w.y, w.z);
            });
    }

    private static boolean isStandable(LevelPlot plot, BlockPos feet) {
        // A deck cell needs a block with collision directly under the feet.
        if (!hasCollision(CarriageDeck.blockInPlot(plot, feet.below()))) return false;
        // Cells feet, feet+1 and feet+2 must all be free of collision and fluid to leave headroom.
        for (int i = 0; i < CLEAR_CELLS; i++) {
            BlockState s = CarriageDeck.blockInPlot(plot, feet.above(i));
            if (hasCollision(s) || !s.getFluidState().isEmpty()) return false;
        }
        return true;
    }

    private static boolean hasCollision(BlockState state) {
        // Shapes are read against an empty world at the origin, so only the block state decides
        // and neighbours are ignored.
        return !state.getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).isEmpty();
    }

    /** Moves the enderman onto its carriage, clearing its fall and path, with the usual sound/particles. */
    private static void moveTo(ServerLevel level, EnderMan enderman, Vec3 to) {
        Vec3 from = enderman.position();
        enderman.teleportTo(to.x, to.y, to.z);
        // Any fall built up before the blink is dropped, so it is not applied on the deck.
        enderman.resetFallDistance();
        // The old path no longer applies after the move.
        enderman.getNavigation().stop();
        level.gameEvent(GameEvent.TELEPORT, from, GameEvent.Context.of(enderman));
        // Teleport particles, plus the teleport sound at the source and at the landing.
        level.broadcastEntityEvent(enderman, (byte) 46);
        if (!enderman.isSilent()) {
            // A null player sends the source sound to everyone nearby; the second call plays it at
            // the landing spot.
            level.playSound(null, from.x, from.y, from.z,
                SoundEvents.ENDERMAN_TELEPORT, enderman.getSoundSource(), 1.0F, 1.0F);
            enderman.playSound(SoundEvents.ENDERMAN_TELEPORT, 1.0F, 1.0F);
        }
    }
}
