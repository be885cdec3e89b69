package games.brennan.dungeontrain.compat.photo;

import games.brennan.dungeontrain.advancement.ModAdvancementTriggers;

import io.github.mortuusars.exposure.world.camera.frame.Frame;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * Awards for photographing a creature in its final moments.
 *
 * <ol>
 *   <li>{@link #remember} records every non-player living entity in a
 *       frame, keyed by the entity's UUID.
 *   <li>When a remembered entity dies within {@link #WINDOW_TICKS} of the
 *       shot, the photographer gets {@code photo_final_moments}, and also
 *       {@code photo_wither_dying} for a Wither, inside
 *       {@link AdvancementPhotoCapture#during}.
 * </ol>
 *
 * Wither shots are also kept longer for {@link BeaconPhotoHints}' too-early
 * hint. All of this is server-only, in-memory state.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class PhotoFinalMoments {

    /** ~1 s at 20 tps — how soon after the shot the death must come. */
    static final long WINDOW_TICKS = 20L;

    /** A remembered shot: who took it, the frame, and when. */
    private record Shot(UUID photographer, Frame frame, long gameTime) {
    }

    /** entity UUID → the shot that put it in frame. */
    private static final Map<UUID, Shot> RECENT = new HashMap<>();

    /** Wither-only copy of {@link #RECENT}, kept for up to
     * {@link BeaconPhotoHints#HORIZON_TICKS} for the too-early hint. */
    private static final Map<UUID, Shot> RECENT_WITHER = new HashMap<>();

    private PhotoFinalMoments() {
    }

    /** The award gate: the death lands within the window after the shot. */
    static boolean inWindow(long shotTime, long deathTime) {
        // Inclusive on both ends. Example: a shot at tick 100 matches deaths at ticks 100 to 120.
        // A death time before the shot time never matches.
        return deathTime >= shotTime && deathTime - shotTime <= WINDOW_TICKS;
    }

    /** Remember every non-player entity in the frame. */
    static void remember(ServerPlayer photographer, Frame frame,
            List<LivingEntity> inFrame) {
        // The shot time comes from the photographer's level; onDeath compares it with the dead
        // entity's level time.
        long now = photographer.serverLevel().getGameTime();
        // Pruning on every shot keeps both maps bounded to shots that can still match.
        prune(now);
        for (LivingEntity e : inFrame) {
            if (e instanceof Player) {
                continue;
            }
            Shot shot = new Shot(photographer.getUUID(), frame, now);
            // A later shot of the same entity replaces the earlier one, so the most recent
            // photographer is credited.
            RECENT.put(e.getUUID(), shot);
            if (e instanceof WitherBoss) {
                // The same Shot object is stored in both maps but removed from each separately.
                RECENT_WITHER.put(e.getUUID(), shot);
            }
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // Only server-side deaths with a server instance are handled, since the photographer
        // lookup needs the player list.
        if (dead.level().isClientSide() || dead.getServer() == null) {
            return;
        }

        // Checked before the RECENT early-out: Wither shots live in their own map.
        if (dead instanceof WitherBoss) {
            witherNearMiss(dead);
        }

        // Skips the map lookup for the common case of deaths with no shot recorded.
        if (RECENT.isEmpty()) {
            return;
        }
        // Removed before the window check, so each shot is used for at most one death, whether or
        // not it awards.
        Shot shot = RECENT.remove(dead.getUUID());
        if (shot == null || !inWindow(shot.gameTime(),
                dead.level().getGameTime())) {
            return;
        }
        ServerPlayer photographer = dead.getServer().getPlayerList()
                .getPlayer(shot.photographer());
        if (photographer == null) {
            return; // logged off — nothing to attribute
        }

        // Both triggers fire inside AdvancementPhotoCapture.during with the shot's frame.
        AdvancementPhotoCapture.during(shot.frame(), () -> {
            ModAdvancementTriggers.GAMEPLAY_ACTION.get()
                    .trigger(photographer, "photo_final_moments");
            if (dead instanceof WitherBoss) {
                ModAdvancementTriggers.GAMEPLAY_ACTION.get()
                        .trigger(photographer, "photo_wither_dying");
            }
        });
    }

    /** Passes a photographed Wither's death on to the too-early hint. */
    private static void witherNearMiss(LivingEntity wither) {
        // Removed here, so a photographed Wither produces at most one hint.
        Shot shot = RECENT_WITHER.remove(wither.getUUID());
        if (shot == null) {
            return;
        }
        ServerPlayer photographer = wither.getServer().getPlayerList()
                .getPlayer(shot.photographer());
        if (photographer != null) {
            BeaconPhotoHints.onWitherDeath(photographer, shot.gameTime(),
                    wither.level().getGameTime());
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Shots belong to the stopped server; drop them all.
        RECENT.clear();
        RECENT_WITHER.clear();
    }

    /** Drops shots that can no longer match: outside the window for
     * {@link #RECENT}, past the hint horizon for {@link #RECENT_WITHER}. */
    private static void prune(long now) {
        // RECENT keeps only shots within WINDOW_TICKS of now.
        RECENT.values()
                .removeIf(shot -> !inWindow(shot.gameTime(), now));
        // Wither shots are kept for up to 200 ticks, longer than RECENT keeps them.
        RECENT_WITHER.values()
                .removeIf(shot -> now - shot.gameTime() > BeaconPhotoHints.HORIZON_TICKS);
    }
}
