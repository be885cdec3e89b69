package games.brennan.dungeontrain.client.wind;

import dev.ryanhcode.sable.sublevel.SubLevel;

import games.brennan.dungeontrain.client.ClientUpsideDownBand;
import games.brennan.dungeontrain.client.GraphicsCapabilities;
import games.brennan.dungeontrain.wind.GroundExposure;
import games.brennan.dungeontrain.wind.TrainExposure;
import games.brennan.dungeontrain.wind.WindDistance;
import games.brennan.dungeontrain.wind.WindProfile;
import games.brennan.dungeontrain.wind.WindPush;
import games.brennan.dungeontrain.wind.WindSample;
import games.brennan.dungeontrain.wind.WindZones;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.joml.Vector3dc;

/**
 * Client per-tick wind driver. Runs at the end of each client tick and, when wind is active in
 * the Overworld, applies the push via {@link WindPush}, updates the wind sound, drives
 * {@link WindyDrive}, {@link AmbientWind} and {@link WindSnowflakes}, spawns fallback streak
 * particles when no directional shader effect is present, and records the debug frame.
 *
 * <p>The push is skipped for spectators, flyers, riders, elytra and (off a train) swimmers.
 * Outside the Overworld, or when the wind is off, every wind effect is released.</p>
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class WindClientEvents {

    // ---- Fallback (non-directional) streak spawn constants ---------------------------------------
    // Short cloud puffs that fly downwind. Spawned only when no directional wind effect is present.
    /** Streak spawn rate per tick at full wind strength, before the cap. */
    private static final double FALLBACK_RATE = 60.0;
    /** Hard cap on streaks spawned per tick. */
    private static final int FALLBACK_MAX_PER_TICK = 3;
    /** Upwind spawn distance range, in blocks. */
    private static final double FALLBACK_UPWIND_MIN = 6.0;
    private static final double FALLBACK_UPWIND_MAX = 18.0;
    /** Cross-wind scatter range, in blocks. */
    private static final double FALLBACK_SPREAD = 10.0;

    // ---- Carriage velocity tracking -------------------------------------------------------------
    /** Per-tick carriage motion above which the step is treated as a jump and read as no motion. */
    private static final double MAX_CARRIAGE_STEP = 4.0;
    /** Smoothing weight toward the new instantaneous carriage velocity. */
    private static final double VELOCITY_SMOOTHING = 0.3;

    private static SubLevel lastSub = null;
    private static double lastX = 0.0;
    private static double lastZ = 0.0;
    private static double smoothVx = 0.0;
    private static double smoothVz = 0.0;

    private WindClientEvents() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        ClientLevel level = mc.level;
        if (player == null || level == null) return;
        // While paused, effects are neither updated nor released, so they hold their last state.
        if (mc.isPaused()) return; // no wind phenomena spawning while the game is paused

        // Wind only exists in the Overworld. Outside it, or when the wind is off, every wind effect
        // is released and the sound silenced.
        if (level.dimension() != Level.OVERWORLD || !ClientWind.active()) {
            // Outside the Overworld or with the wind off, every effect is released and the sound
            // silenced.
            stillWindy(level);
            AmbientWind.release();
            WindSound.silence();
            // The debug reason names whichever of the two conditions failed.
            WindDebugState.clear(level.dimension() != Level.OVERWORLD ? "not in the Overworld" : "wind off");
            return;
        }

        long gameTick = level.getGameTime();
        WindProfile profile = ClientWind.profile();

        // No wind inside the portal twin space.
        if (ClientUpsideDownBand.isInPortalTwinSpace(
                (int) Math.floor(player.getX()), (int) Math.floor(player.getY()))) {
            stillWindy(level);
            AmbientWind.release();
            WindSound.silence();
            WindDebugState.clear("in a dimensional carriage: no wind");
            return;
        }

        // The sublevel under the player, looked up only once past the wind start.
        SubLevel sub = ClientWind.pastStart(player.getX()) ? TrainExposure.subLevelUnder(level, player) : null;

        // Deep-dark factor scales both the push sample and the visual sample.
        double deepDark = WindZones.deepDarkFactor(level, player.blockPosition());

        // Deep-dark scaling is applied here, so exposure, push and debug all see the same reduced
        // sample.
        WindSample now = ClientWind.sampleAt(player.getX(), gameTick).scaled(deepDark);

        // ---- Exposure -------------------------------------------------------------------------
        TrainExposure.Result exposure = classify(sub, player, now);
        // skip gates only the push. Exposure, sound, visuals and debug still run for skipped
        // players.
        String skip = skipReason(player, sub);

        // ---- Push -----------------------------------------------------------------------------
        double sneak = player.isShiftKeyDown() ? profile.sneakFactor() : 1.0;
        // accel stays 0 when the push is skipped or the player is sheltered, and that is what the
        // debug pane shows.
        double accel = 0.0;
        if (skip == null && exposure.exposed()) {
            accel = WindPush.apply(player, now, profile, sneak);
        }

        // ---- Visuals lead the push by `visualLeadTicks` ---------------------------------------
        WindSample ahead = ClientWind.sampleAt(player.getX(), gameTick + profile.visualLeadTicks()).scaled(deepDark);

        // The sound follows the lead sample.
        WindSound.update(player, ahead, exposure, TrainExposure.underTerrain(player));

        // The stronger of the live and the lead sample drives the visuals.
        WindSample visual = visualSample(now, ahead);

        // The carriage's smoothed world velocity, so streaks near it drift with it.
        double[] carriage = carriageVelocity(sub);

        WindyDrive.set(visual.strength(), visual.gust01(), visual.headingRad(), carriage[0], carriage[1]);

        AmbientWind.set(visual, GraphicsCapabilities.shaderPackActive());

        WindSnowflakes.tick(mc, level, visual);

        // Fallback streaks only when no directional wind effect is present, on a train, in wind.
        boolean directional = WindyPresence.directional();
        // Fallback streaks need all three conditions: no directional effect, a carriage underfoot,
        // and a non-calm visual sample.
        if (!directional && sub != null && !visual.isCalm()) {
            fallbackStreaks(level, player, visual, carriage);
        }

        // ---- Debug pane -----------------------------------------------------------------------
        double windDist = WindDistance.at(profile, player.getX(), ClientWind.startX());
        // The pane records both the applied accel and WindPush.accel computed regardless of skip
        // or exposure, so it shows what the push would be.
        WindDebugState.record(new WindDebugState.Frame(
            gameTick, windDist, ClientWind.startX(),
            profile.stageAt(windDist),
            now, ahead, profile.visualLeadTicks(),
            sub != null, exposure, skip,
            player.onGround(), player.isShiftKeyDown(), accel, WindPush.accel(player, now, profile, sneak),
            player.getDeltaMovement().x, player.getDeltaMovement().z,
            directional, WindyDrive.strength()));
    }

    /**
     * Stops the local wind feel: calms {@link WindyDrive} when in the Overworld with the wind
     * known, else releases it.
     */
    private static void stillWindy(ClientLevel level) {
        // In the Overworld with a known session the drive is calmed. Elsewhere, or before any
        // packet, it is released.
        if (level.dimension() == Level.OVERWORLD && ClientWind.known()) {
            WindyDrive.calm();
        } else {
            WindyDrive.release();
        }
    }

    /**
     * The smoothed world-space velocity (blocks/tick) of the carriage under the player,
     * {@code [vx, vz]}, from the change in its logical pose position between ticks; 0,0 when
     * there's no carriage. A step above {@link #MAX_CARRIAGE_STEP} is read as no motion.
     *
     * @param sub the sublevel under the player, or null when the player is on land
     */
    private static double[] carriageVelocity(SubLevel sub) {
        if (sub == null) {
            // The smoothed velocity is not reset here. After re-boarding, smoothing resumes from
            // the value held when the player left.
            lastSub = null;
            return new double[]{0.0, 0.0};
        }
        Vector3dc pos = sub.logicalPose().position();
        double vx = 0.0, vz = 0.0;
        // Positions are differenced only for the same sublevel. A switch of carriage reads as zero
        // motion for that tick rather than the gap between carriages.
        if (sub == lastSub) {
            vx = pos.x() - lastX;
            vz = pos.z() - lastZ;
            // Squared lengths are compared to avoid a sqrt. A step of (3, 3) has squared length 18
            // > 16, so it is dropped as a jump.
            if (vx * vx + vz * vz > MAX_CARRIAGE_STEP * MAX_CARRIAGE_STEP) { vx = 0.0; vz = 0.0; }
        }
        lastSub = sub;
        lastX = pos.x();
        lastZ = pos.z();
        // Smooth toward the new instantaneous velocity.
        smoothVx += (vx - smoothVx) * VELOCITY_SMOOTHING;
        smoothVz += (vz - smoothVz) * VELOCITY_SMOOTHING;
        return new double[]{smoothVx, smoothVz};
    }

    /** The sample that drives the visuals: the stronger of the live and the lead sample by strength. */
    static WindSample visualSample(WindSample now, WindSample ahead) {
        // On equal strength the lead sample wins.
        return now.strength() > ahead.strength() ? now : ahead;
    }

    /** Classifies the player's exposure — on a train carriage or on open ground. */
    private static TrainExposure.Result classify(SubLevel sub, LocalPlayer player, WindSample now) {
        // A calm sample reads as NOT_ON_TRAIN even on a carriage, so no exposure lookup is done.
        if (now.isCalm()) return TrainExposure.Result.NOT_ON_TRAIN;
        if (sub != null) return TrainExposure.classify(sub, player, now.dirX(), now.dirZ());
        return GroundExposure.classify(player, now.dirX(), now.dirZ());
    }

    /** Why the push is suppressed for this player, or null when it applies. */
    private static String skipReason(LocalPlayer player, SubLevel sub) {
        if (player.isSpectator()) return "spectator";
        if (player.getAbilities().flying) return "flying";
        if (player.isPassenger()) return "riding";
        if (player.isFallFlying()) return "elytra";
        // Water suppresses the push only off a train.
        if (sub == null && player.isInWater()) return "in water";
        return null;
    }

    /**
     * Fallback streak spawn — cloud puffs spawned upwind of the player, scattered cross-wind, that
     * travel downwind with the carriage's velocity added. Sheltered spawn points are skipped.
     */
    private static void fallbackStreaks(ClientLevel level, LocalPlayer player, WindSample w, double[] carriageVel) {
        RandomSource r = level.random;
        // Strength 0.02 expects 1.2 streaks. Any strength of 0.05 or more is capped at 3.
        double expected = Math.min(FALLBACK_MAX_PER_TICK, w.strength() * FALLBACK_RATE);
        // Fractional part of the expected count becomes the chance of one extra streak.
        int n = (int) expected + (r.nextDouble() < expected - Math.floor(expected) ? 1 : 0);
        double dx = w.dirX();
        double dz = w.dirZ();
        // The 0.1 base keeps puffs moving in faint wind. Strength 0.05 gives 0.6 blocks/tick.
        double speed = 0.1 + w.strength() * 10.0;
        for (int i = 0; i < n; i++) {
            double back = FALLBACK_UPWIND_MIN + r.nextDouble() * (FALLBACK_UPWIND_MAX - FALLBACK_UPWIND_MIN);
            double side = (r.nextDouble() * 2.0 - 1.0) * FALLBACK_SPREAD;
            // The spawn point is moved upwind by back along -dir, and sideways by side along the
            // perpendicular (-dz, dx).
            double x = player.getX() - dx * back - dz * side;
            double z = player.getZ() - dz * back + dx * side;
            // Height ranges from 0.5 below to 3.5 above the player's feet.
            double y = player.getY() + r.nextDouble() * 4.0 - 0.5;
            if (!WindVisualShelter.sheltered(level, x, y, z)) {
                level.addParticle(ParticleTypes.CLOUD, x, y, z, dx * speed + carriageVel[0], 0.0,
                        dz * speed + carriageVel[1]);
            }
        }
    }

    /** Reset on client logout. */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Logout returns the session to "not known", so the next server starts from calm.
        ClientWind.reset();
        WindyDrive.release();
        AmbientWind.reset();
        WindSound.silence();
    }
}
