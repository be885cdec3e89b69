/*
 * Posts Exposure FrameAddedEvent events for server players and checks what the photo tracking
 * makes of them: advancements when a subject dies soon after the shot, the subjects recorded for
 * each shot, and chat hints for the beacon and selfie challenges. Each test boots a dedicated
 * server with the remote player Cam and stops it afterwards. shoot posts the event straight onto
 * the NeoForge bus with a fresh camera stack, so no camera is actually used. said returns the
 * translation keys of a player's system messages and clears them, so each call sees only messages
 * sent since the previous one.
 */
package games.brennan.dungeontrain.compat.photo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.pigmanvillagers.api.PigmanVillagersApi;

import io.github.mortuusars.exposure.neoforge.api.event.FrameAddedEvent;
import io.github.mortuusars.exposure.world.camera.frame.Frame;
import io.github.mortuusars.exposure.world.item.camera.CameraItem;

import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PhotoShotsTest {

    private static final ResourceLocation FINAL = ResourceLocation.parse("phototest:final_moments");
    private static final String BEACON = "dungeontrain:enchiridion/before_the_beacon";

    private StandInLauncher launcher;
    private MinecraftServer server;
    private ServerPlayer cam;

    @BeforeEach
    void start() {
        launcher = StandInLauncher.boot(Dist.DEDICATED_SERVER);
        server = launcher.startServer(1L, "Cam");
        cam = launcher.joinRemotePlayer("Cam");
    }

    @AfterEach
    void stop() {
        launcher.stopServer();
    }

    /**
     * Entities stand at x 0; y and z are chosen per test, and the selfie hints depend on them.
     */
    private <T extends LivingEntity> T spawn(EntityType<T> type, double y, double z) {
        T e = type.create(server.overworld());
        e.setPos(0, y, z);
        server.overworld().addFreshEntity(e);
        return e;
    }

    private static void shoot(ServerPlayer by, String exposure, boolean selfie, LivingEntity... inFrame) {
        NeoForge.EVENT_BUS.post(new FrameAddedEvent(new ItemStack(new CameraItem(new Item.Properties())), by,
                List.of(inFrame), new Frame(exposure), selfie));
    }

    private static void kill(LivingEntity e) {
        // 1000 generic damage is enough to kill every mob these tests spawn, the wither included.
        e.hurt(e.damageSources().generic(), 1000);
    }

    private boolean earned(ServerPlayer p, ResourceLocation id) {
        return p.getAdvancements().getOrStartProgress(server.getAdvancements().get(id)).isDone();
    }

    private List<String> said(ServerPlayer p) {
        // Each message is cast to MutableComponent to read its translation key.
        List<String> keys = p.systemMessages().stream().map(c -> ((MutableComponent) c).getKey()).toList();
        p.systemMessages().clear();
        return keys;
    }

    @Test
    void aDeathWithinASecondOfTheShotEarnsTheFinalMoments() {
        LivingEntity late = spawn(EntityType.CHICKEN, 0, 5);
        shoot(cam, "late", false, late);
        // The chicken dies 21 ticks after its shot, one tick beyond the 20 ticks that still count
        // below.
        launcher.tick(21);
        kill(late);
        ServerPlayer other = launcher.joinRemotePlayer("Other");
        ServerPlayer gone = launcher.joinRemotePlayer("Gone");
        LivingEntity goneShot = spawn(EntityType.CHICKEN, 0, 6);
        // A shot whose subject is a player, and a shot by a player who then leaves the server;
        // neither kill earns the advancement.
        shoot(cam, "player", false, other);
        shoot(gone, "gone", false, goneShot);
        server.getPlayerList().remove(gone);
        kill(other);
        kill(goneShot);
        assertFalse(earned(cam, FINAL));
        assertFalse(earned(gone, FINAL));

        LivingEntity wither = spawn(EntityType.WITHER, 0, 10);
        LivingEntity chicken = spawn(EntityType.CHICKEN, 0, 8);
        LivingEntity pigman = spawn(PigmanVillagersApi.PIGMAN, 0, 7);
        shoot(cam, "exp", false, cam, wither, chicken, pigman);
        // Deaths 20 ticks, one second, after the shot still count, earning both advancements.
        launcher.tick(20);
        kill(chicken);
        kill(wither);
        assertTrue(earned(cam, FINAL));
        assertTrue(earned(cam, ResourceLocation.parse(BEACON)));
        PhotoSubjectTally.Shot shot = PhotoSubjectTally.takeShot("exp");
        // The pigman sets the first flag, the wither the hostile flag and the chicken the last.
        assertEquals(new PhotoSubjectTally.Subjects(true, true, true), shot.subjects());
        // Advancements are listed in the order they were earned.
        assertEquals(List.of(FINAL.toString(), BEACON), shot.advancements());
        assertEquals(List.of(), said(cam));
        // The photographer in their own frame is no passenger; a creeper is hostile, not an animal.
        shoot(cam, "self", false, cam, spawn(EntityType.CHICKEN, 0, 8), spawn(EntityType.CREEPER, 0, 9));
        assertEquals(new PhotoSubjectTally.Subjects(false, true, true), PhotoSubjectTally.takeShot("self").subjects());
    }

    @Test
    void beaconHintsTellTooLateAndTooEarlyUntilEarned() {
        // The first round produces both hints and then grants the advancement; the second round
        // checks that the hints stop.
        for (int round = 0; round < 2; round++) {
            LivingEntity dying = spawn(EntityType.WITHER, 0, 10);
            // A wither at zero health is dying; the shot that follows has no subjects, and 20
            // ticks later the body is gone, which yields TOO_LATE.
            dying.setHealth(0);
            shoot(cam, "a", false);
            launcher.tick(20); // the body is gone 20 ticks after death
            LivingEntity wither = spawn(EntityType.WITHER, 0, 12);
            shoot(cam, "b", false, wither);
            // This wither is shot 40 ticks before its death, outside the 20-tick window, which
            // yields TOO_EARLY.
            launcher.tick(40);
            kill(wither);
            if (round == 0) {
                assertEquals(List.of(BeaconPhotoHints.TOO_LATE, BeaconPhotoHints.TOO_EARLY), said(cam));
                // The criterion is granted by hand, so the second round should say nothing.
                cam.getAdvancements().award(server.getAdvancements().get(ResourceLocation.parse(BEACON)), "wither_dying");
            }
        }
        assertEquals(List.of(), said(cam));
    }

    @Test
    void selfieHintsNameWhatTheFrameMissedUntilEarned() {
        // The warden stands at z 40 and the wither at y -6.7; these positions produce the two
        // hints below.
        LivingEntity warden = spawn(EntityType.WARDEN, 0, 40);
        LivingEntity wither = spawn(EntityType.WITHER, -6.7, 10);
        shoot(cam, "a", false, warden, wither);
        // A shot that is not a selfie gets only the NOT_SELFIE hint.
        assertEquals(List.of(SelfieChallengeHints.NOT_SELFIE), said(cam));
        shoot(cam, "b", true);
        assertEquals(Set.of("chat.dungeontrain.selfie_hint.warden_too_far", "chat.dungeontrain.selfie_hint.wither_eyes"),
                Set.copyOf(said(cam)));
        // With the warden in frame only the wither hint remains.
        shoot(cam, "c", true, warden);
        assertEquals(List.of("chat.dungeontrain.selfie_hint.wither_eyes"), said(cam));

        // Once the advancement is granted, neither kind of shot produces a hint.
        cam.getAdvancements().award(server.getAdvancements().get(SelfieChallengeHints.ADVANCEMENT), "both_in_selfie");
        shoot(cam, "d", false, warden, wither);
        shoot(cam, "e", true);
        assertEquals(List.of(), said(cam));
    }
}
