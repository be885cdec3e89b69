/*
 * Sets a static current frame around an action and listens for advancement grants. A grant that
 * fires while a frame is set is recorded against that frame's exposure id; grants at any other
 * time are ignored.
 */
package games.brennan.dungeontrain.compat.photo;

import io.github.mortuusars.exposure.world.camera.frame.Frame;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;

/**
 * Ties advancements to the photo that earned them: whatever is earned while {@link #during} runs
 * is recorded against that frame's exposure in {@link PhotoSubjectTally}.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class AdvancementPhotoCapture {

    /** The frame being credited, while {@link #during} runs; grants happen on the server thread. */
    private static Frame current;

    private AdvancementPhotoCapture() {
    }

    /** Runs {@code action} with {@code frame} as the photo its grants are credited to. */
    static void during(Frame frame, Runnable action) {
        // The previous frame is saved and restored in finally. Nested calls therefore credit
        // grants to the innermost frame, and an exception from the action never leaves a frame
        // set.
        Frame outer = current;
        current = frame;
        try {
            action.run();
        } finally {
            current = outer;
        }
    }

    @SubscribeEvent
    public static void onEarn(AdvancementEvent.AdvancementEarnEvent event) {
        // Read once into a local, so the null check and the use see the same frame.
        Frame frame = current;
        if (frame != null) {
            PhotoSubjectTally.recordAdvancement(frame.exposureId(), event.getAdvancement().id().toString());
        }
    }
}
