/*
 * Turns a wind sample into a horizontal velocity change for a player. accel multiplies the
 * sample's strength by the profile's player multiplier, the caller's sneak factor and, when the
 * player is off the ground, the profile's air factor. apply adds that amount along the sample's
 * downwind direction.
 */
package games.brennan.dungeontrain.wind;

import net.minecraft.world.entity.player.Player;

/** The wind's push on a player: the sample's strength, scaled for players, by sneaking and off the ground. */
public final class WindPush {

    private WindPush() {}

    /** The acceleration, in blocks per tick per tick, the sample would give the player. */
    public static double accel(Player player, WindSample sample, WindProfile profile, double sneakFactor) {
        // A calm sample returns 0 before any profile value is read.
        if (sample.isCalm()) {
            return 0;
        }
        return sample.strength() * profile.multipliers().player() * sneakFactor
                * (player.onGround() ? 1 : profile.airFactor());
    }

    /** Pushes the player downwind and returns the acceleration given. */
    public static double apply(Player player, WindSample sample, WindProfile profile, double sneakFactor) {
        double a = accel(player, sample, profile, sneakFactor);
        // A zero or negative result leaves motion untouched, so a non-positive factor never pushes
        // the player upwind.
        if (a > 0) {
            player.setDeltaMovement(player.getDeltaMovement().add(sample.dirX() * a, 0, sample.dirZ() * a));
        }
        return a;
    }
}
