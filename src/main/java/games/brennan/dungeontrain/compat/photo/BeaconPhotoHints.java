package games.brennan.dungeontrain.compat.photo;

import io.github.mortuusars.exposure.neoforge.api.event.FrameAddedEvent;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.phys.AABB;

/**
 * The Enchiridion <em>Before the Beacon</em> photo hints. Both are
 * silenced once the player has earned the advancement:
 *
 * <ul>
 *   <li><b>Too late.</b> A shot has a dying Wither in frame.
 *   <li><b>Too early.</b> A Wither dies more than a second, but no more
 *       than {@link #HORIZON_TICKS}, after it was photographed; the hint
 *       says how many seconds early the shot was.
 * </ul>
 *
 * The death side is driven by {@link PhotoFinalMoments}.
 */
final class BeaconPhotoHints {

    /** The advancement the hints point towards. */
    static final ResourceLocation ADVANCEMENT =
            ResourceLocation.fromNamespaceAndPath("dungeontrain",
                    "enchiridion/before_the_beacon");

    // "too_early" takes the seconds as an argument; "too_late" takes none.
    static final String TOO_LATE = "chat.dungeontrain.beacon_hint.too_late";
    static final String TOO_EARLY = "chat.dungeontrain.beacon_hint.too_early";

    /** Longest shot-to-death gap still reported as too early. */
    static final long HORIZON_TICKS = 200L; // 10 s

    private BeaconPhotoHints() {
    }

    /**
     * @return the seconds between shot and death if the Wither died more
     *         than a second but no more than {@link #HORIZON_TICKS} after
     *         the shot — rounded up; empty otherwise.
     */
    static Optional<Integer> tooEarlySeconds(long shotTime, long deathTime) {
        long gap = deathTime - shotTime;
        // The gap is in ticks. Exactly 20 ticks is excluded because it still falls inside
        // PhotoFinalMoments.WINDOW_TICKS. Negative gaps are excluded too.
        if (gap <= PhotoFinalMoments.WINDOW_TICKS || gap > HORIZON_TICKS) {
            return Optional.empty();
        }
        // Ceiling division to whole seconds: 21 → 2, 40 → 2, 41 → 3, 200 → 10. The result is
        // always between 2 and 10.
        return Optional.of((int) ((gap + 19L) / 20L));
    }

    /** Shot side: tells the player when a dying Wither is in frame. */
    static void onShot(ServerPlayer player, FrameAddedEvent event) {
        CameraView view = CameraView.of(player, event).orElse(null);
        if (view == null) {
            return;
        }

        // The search is a cube 256 blocks on a side around the player. A Wither counts only if it
        // is dying and part of its body is in frame.
        boolean dyingInFrame = !player.level()
                .getEntitiesOfClass(WitherBoss.class,
                        new AABB(player.blockPosition())
                                .inflate(CameraView.SEARCH_RADIUS),
                        w -> w.isDeadOrDying() && view.bodyInFrame(w))
                .isEmpty();
        // An earned advancement silences the hint even when a dying Wither was caught.
        if (!dyingInFrame || SelfieChallengeHints.isEarned(player, ADVANCEMENT)) {
            return;
        }
        SelfieChallengeHints.tell(player, Component.translatable(TOO_LATE));
    }

    /** Death side: tells the photographer how early the shot was. */
    static void onWitherDeath(ServerPlayer photographer, long shotTime,
            long deathTime) {
        Optional<Integer> seconds = tooEarlySeconds(shotTime, deathTime);
        // Empty means the gap was 1 s or less, or over HORIZON_TICKS.
        if (seconds.isEmpty() || SelfieChallengeHints.isEarned(photographer,
                ADVANCEMENT)) {
            return;
        }
        SelfieChallengeHints.tell(photographer, Component
                .translatable(TOO_EARLY, seconds.get()));
    }
}
