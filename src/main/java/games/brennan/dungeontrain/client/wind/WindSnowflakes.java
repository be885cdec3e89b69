/*
 * Spawns client-side snowflake particles around the player each wind tick. The count scales with
 * wind strength and End sky coverage, and each flake's velocity follows the wind direction.
 */
package games.brennan.dungeontrain.client.wind;

import games.brennan.dungeontrain.wind.WindSample;
import games.brennan.dungeontrain.wind.WindZones;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;

/** Snowflakes blown past the player under End sky, as many as the wind and the sky call for. */
public final class WindSnowflakes {

    /** Flakes a tick per unit of wind strength under full End sky, up to {@link #MAX_PER_TICK}. */
    static final double RATE = 100.0;
    static final int MAX_PER_TICK = 4;

    private WindSnowflakes() {}

    public static void tick(Minecraft mc, ClientLevel level, WindSample visual) {
        // With no player the sky share is 0, so the loop below runs zero times and never touches
        // mc.player; the share is capped at 1.
        double sky = mc.player == null ? 0 : Math.min(1, WindZones.endSkyAt(mc.player.getBlockX()));
        // The bound is fractional, so it rounds up. Under full sky, strength 0.02 gives 2.0 and
        // two flakes, 0.025 gives 2.5 and three, and anything above 0.03 reaches the cap of four.
        for (int i = 0; i < Math.min(MAX_PER_TICK, visual.strength() * RATE * sky); i++) {
            // Within 8 blocks across and 4 up, drifting downwind.
            level.addParticle(ParticleTypes.SNOWFLAKE, mc.player.getX() + level.random.nextDouble() * 16 - 8,
                    mc.player.getY() + level.random.nextDouble() * 4, mc.player.getZ() + level.random.nextDouble() * 16 - 8,
                    visual.dirX() * visual.strength() * 10, -0.05, visual.dirZ() * visual.strength() * 10);
        }
    }
}
