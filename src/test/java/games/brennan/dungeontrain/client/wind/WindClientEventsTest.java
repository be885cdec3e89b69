/*
 * Drives the client wind effects tick by tick through a launcher booted with a local player, and
 * reads back the debug frame of each tick to check exposure, push, sound, particles and the
 * reasons effects are skipped. Each test moves the player with tickAt, which advances one tick and
 * returns WindDebugState.latest(), so a frame always reflects the position just set. The fields
 * are set up once per test instance, so every test boots its own launcher and ends by stopping its
 * server.
 */
package games.brennan.dungeontrain.client.wind;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.net.WindProfilePacket;
import games.brennan.dungeontrain.train.TestCarriages;
import games.brennan.dungeontrain.wind.TrainExposure;
import games.brennan.dungeontrain.wind.WindPush;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class WindClientEventsTest {

    private final StandInLauncher launcher = StandInLauncher.bootWithLocalPlayer("Dev");
    private final Minecraft mc = Minecraft.getInstance();
    private final LocalPlayer p = mc.player;

    /**
     * Only x changes, with y 64 and z 0.5 fixed; the result is null when no frame was recorded
     * that tick, as when paused or where there is no wind.
     */
    private WindDebugState.Frame tickAt(double x) {
        p.setPos(x, 64, 0.5);
        launcher.tick(1);
        return WindDebugState.latest();
    }

    @Test
    void loginHandsTheSessionToTheClientAndLogoutForgetsIt() {
        launcher.tick(1);
        assertTrue(ClientWind.active());
        // x 100 samples calm while x 9000 does not, which is why the other tests keep the player
        // near x 9000.
        assertTrue(ClientWind.sampleAt(100, 5).isCalm());
        assertFalse(ClientWind.sampleAt(9000, 5).isCalm());
        // A profile packet whose text is a lone opening brace still leaves a session known, but
        // the wind becomes inactive.
        DungeonTrainNet.sendTo(launcher.server().getPlayerList().getPlayers().get(0), new WindProfilePacket("{", 1, 0, true));
        launcher.tick(1);
        assertTrue(ClientWind.known() && !ClientWind.active());
        // Leaving the world clears the session, so known() turns false.
        launcher.leaveLocalPlayer();
        assertFalse(ClientWind.known());
        launcher.stopServer();
    }

    @Test
    void anExposedRiderIsPushedDownwindWithEveryEffectDriven() {
        // The deck sits at y 63 under a player at y 64, and the block at 9005, 66, 0 lies
        // overhead, so moving to x 9005.5 turns the exposure to UNDER_COVER.
        var sub = TestCarriages.deck(mc.level, 8990, 63, -5, 20, 10);
        TestCarriages.block(sub, 9005, 66, 0);
        p.setOnGround(true);
        p.setPos(9000.5, 64, 0.5);
        launcher.tick(5);
        var f = tickAt(9000.5);
        assertTrue(f.onTrain() && f.exposure() == TrainExposure.Result.EXPOSED && f.accel() > 0);
        // The velocity's dot product with the wind direction is positive, so the player is pushed
        // downwind.
        assertTrue(p.getDeltaMovement().x * f.now().dirX() + p.getDeltaMovement().z * f.now().dirZ() > 0);
        assertTrue(WindyDrive.strength() > 0 && AmbientWind.driving() != null && WindSound.volume() > 0);
        assertTrue(mc.level.shown.contains(ParticleTypes.CLOUD));
        // One looping wind sound, taking the computed volume on the next tick; cover quarters it.
        var sounds = mc.getSoundManager().playing;
        double v = WindSound.volume();
        f = tickAt(9005.5);
        assertTrue(f.exposure() == TrainExposure.Result.UNDER_COVER);
        // Under cover the volume is min(1, strength × 20) / 4; a strength of 0.03 gives 0.6 / 4 =
        // 0.15.
        assertEquals(Math.min(1, f.ahead().strength() * 20) / 4, WindSound.volume());
        // The playing sound still holds the volume computed on the previous tick, one tick behind
        // WindSound.volume().
        assertEquals((float) v, sounds.get(0).getVolume());
        v = WindSound.volume();
        tickAt(9000.5);
        assertTrue(sounds.size() == 1 && sounds.get(0).isLooping() && sounds.get(0).getLocation().toString().equals("dungeontrain:wind"));
        assertEquals((float) v, sounds.get(0).getVolume());

        p.setShiftKeyDown(true);
        f = tickAt(9000.5);
        // Sneaking scales the push to 0.35 of WindPush.accel for the current sample.
        assertEquals(0.35 * WindPush.accel(p, f.now(), ClientWind.profile(), 1), f.accel(), 1e-12);
        p.getAbilities().flying = true;
        assertEquals("flying", tickAt(9000.5).skipReason());
        p.getAbilities().flying = false;
        p.setFallFlying(true);
        assertEquals("elytra", tickAt(9000.5).skipReason());
        p.setFallFlying(false);
        p.setInWater(true);
        // Being in water does not skip the push at x 9000.5, but it does at x 9100.5.
        assertNull(tickAt(9000.5).skipReason());
        assertEquals("in water", tickAt(9100.5).skipReason());
        assertEquals(1, sounds.size());
        // Swapping in a Nether level stops the looping wind sound on the next tick.
        mc.level = new ClientLevel(Level.NETHER, 1);
        launcher.tick(1);
        assertTrue(sounds.isEmpty());
        launcher.stopServer();
    }

    @Test
    void everyEffectIsReleasedWhereThereIsNoWindAndHeldWhilePaused() {
        tickAt(9000.5);
        // Far to negative x no frame is produced; the ambient and sound effects are released while
        // WindyDrive stays engaged.
        assertNull(tickAt(-20_000_100));
        assertEquals("in a dimensional carriage: no wind", WindDebugState.reason());
        assertTrue(AmbientWind.driving() == null && WindSound.volume() == 0 && WindyDrive.engaged());
        mc.setPaused(true);
        // While paused no frame is produced and the reason from the last unpaused tick is kept.
        assertNull(tickAt(9000.5));
        assertEquals("in a dimensional carriage: no wind", WindDebugState.reason());
        mc.setPaused(false);
        // Resending the current profile with false as its last argument switches the wind off.
        DungeonTrainNet.sendTo(launcher.server().getPlayerList().getPlayers().get(0),
            new WindProfilePacket(ClientWind.profile().toJson(), 1, 8192, false));
        tickAt(9000.5);
        assertEquals("wind off", WindDebugState.reason());
        mc.level = new ClientLevel(Level.NETHER, 1);
        tickAt(9000.5);
        assertEquals("not in the Overworld", WindDebugState.reason());
        // Leaving the Overworld also disengages WindyDrive, unlike the no-wind case above.
        assertFalse(WindyDrive.engaged());
        launcher.stopServer();
    }
}
