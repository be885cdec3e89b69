package games.brennan.dungeontrain.compat.photo;

import io.github.mortuusars.exposure.neoforge.api.event.FrameAddedEvent;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/**
 * Chat hints for the Unstoppable Force challenge: a photo holding both a
 * Warden and a Wither. Hints stop once the advancement has been earned.
 */
public final class SelfieChallengeHints {

    /** The advancement that silences every hint once earned. */
    static final ResourceLocation ADVANCEMENT =
        ResourceLocation.fromNamespaceAndPath("dungeontrain", "enchiridion/unstoppable_force");

    /** Translation key for the not-a-selfie hint. */
    static final String NOT_SELFIE = "chat.dungeontrain.selfie_hint.not_selfie";

    private static final String KEY_PREFIX = "chat.dungeontrain.selfie_hint.";

    /**
     * What is wrong with a mob's placement relative to the camera.
     */
    enum Diagnosis { NONE, TOO_FAR, EYES }

    private SelfieChallengeHints() {}

    /**
     * The not-a-selfie line, if this frame earns it — a non-selfie already
     * carrying a Warden <em>and</em> a Wither.
     */
    static Optional<String> hintKey(boolean selfie, boolean warden, boolean wither) {
        // Only a non-selfie holding both bosses qualifies. A selfie never gets this line.
        return (!selfie && warden && wither)
            ? Optional.of(NOT_SELFIE)
            : Optional.empty();
    }

    /**
     * Only a body in frame gets a diagnosis; being too far outranks the eyes
     * being out of frame.
     */
    static Diagnosis diagnose(boolean bodyInFrame, boolean tooFar, boolean eyesInFrame) {
        // Checks run in order, so a mob that is both too far and eyeless reports TOO_FAR.
        if (!bodyInFrame) {
            return Diagnosis.NONE;
        }
        if (tooFar) {
            return Diagnosis.TOO_FAR;
        }
        if (!eyesInFrame) {
            return Diagnosis.EYES;
        }
        return Diagnosis.NONE;
    }

    /** The {@code too_far}/{@code eyes} key per mob kind, or empty. */
    static Optional<String> diagnosisKey(String mob, Diagnosis diagnosis) {
        return switch (diagnosis) {
            case NONE -> Optional.empty();
            // For example, "warden" gives chat.dungeontrain.selfie_hint.warden_too_far.
            case TOO_FAR -> Optional.of(KEY_PREFIX + mob + "_too_far");
            case EYES -> Optional.of(KEY_PREFIX + mob + "_eyes");
        };
    }

    /**
     * Send the hints for one added frame: the not-a-selfie line, or — for
     * selfies — a diagnosis per nearby living Warden or Wither missing from the
     * frame. Nothing is sent once the advancement is earned.
     */
    static void send(ServerPlayer player, FrameAddedEvent event, boolean selfie) {
        List<LivingEntity> inFrame = event.getEntitiesInFrame();
        boolean warden = false, wither = false;
        for (LivingEntity e : inFrame) {
            if (e.getType() == EntityType.WARDEN) warden = true;
            if (e.getType() == EntityType.WITHER) wither = true;
        }

        // Only selfies, or non-selfies that earn the not-a-selfie line, get hints.
        Optional<String> notSelfie = hintKey(selfie, warden, wither);
        // Non-selfies without both bosses return here before the advancement lookup is done.
        if (notSelfie.isEmpty() && !selfie) return;
        if (isEarned(player, ADVANCEMENT)) return;

        // This line only exists for non-selfies, so it replaces the per-mob diagnoses rather than
        // adding to them.
        if (notSelfie.isPresent()) {
            tell(player, Component.translatable(notSelfie.get(),
                Component.keybind("key.togglePerspective")));
            return;
        }

        CameraView view = CameraView.of(player, event).orElse(null);
        // A frame with no camera view gets no diagnoses.
        if (view == null) return;
        // Diagnose each living Warden or Wither nearby that the frame missed.
        for (LivingEntity e : player.level().getEntitiesOfClass(LivingEntity.class,
                new AABB(player.blockPosition()).inflate(CameraView.SEARCH_RADIUS),
                LivingEntity::isAlive)) {
            String mob = e.getType() == EntityType.WARDEN ? "warden"
                : e.getType() == EntityType.WITHER ? "wither"
                : null;
            if (mob == null) continue;
            // Bosses already in frame need no hint. Only missed ones are diagnosed.
            if (inFrame.contains(e)) continue;
            diagnosisKey(mob, diagnose(view.bodyInFrame(e), view.tooFar(e), view.eyesInFrame(e)))
                .ifPresent(key -> tell(player, Component.translatable(key)));
        }
    }

    /**
     * Sends the line to the player in gray.
     */
    static void tell(ServerPlayer player, Component line) {
        // Styling is applied to a copy, so the caller's component keeps its own style.
        player.sendSystemMessage(line.copy().withStyle(ChatFormatting.GRAY));
    }

    /**
     * A missing server or an unknown advancement is read as earned, so the
     * hints stay silent.
     */
    static boolean isEarned(ServerPlayer player, ResourceLocation advancement) {
        MinecraftServer server = player.getServer();
        // A missing server or an unknown advancement counts as earned, so the hints stay silent.
        if (server == null) return true;
        AdvancementHolder holder = server.getAdvancements().get(advancement);
        return holder == null
            || player.getAdvancements().getOrStartProgress(holder).isDone();
    }
}
