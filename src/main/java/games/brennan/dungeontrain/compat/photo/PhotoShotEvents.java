/*
 * Listens for frames added by a camera and passes each one, with the living entities captured in
 * it, to the photo handlers in a fixed order, ending with the subject tally keyed by the frame's
 * exposure id.
 */
package games.brennan.dungeontrain.compat.photo;

import io.github.mortuusars.exposure.neoforge.api.event.FrameAddedEvent;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/** Hands every frame a player's camera adds to the shot-side photo checks. */
@EventBusSubscriber(modid = "dungeontrain")
public final class PhotoShotEvents {

    private PhotoShotEvents() {
    }

    @SubscribeEvent
    public static void onFrameAdded(FrameAddedEvent event) {
        // Frames are added on the server for the player holding the camera.
        if (!(event.getCameraHolder() instanceof ServerPlayer player)) {
            return;
        }
        // Fetched once, so every handler below gets the same entity list.
        List<LivingEntity> inFrame = event.getEntitiesInFrame();
        PhotoFinalMoments.remember(player, event.getFrame(), inFrame);
        BeaconPhotoHints.onShot(player, event);
        SelfieChallengeHints.send(player, event, event.isSelfie());
        PhotoSubjectTally.record(event.getFrame().exposureId(), PhotoSubjectTally.of(player, inFrame));
    }
}
