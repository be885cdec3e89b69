/*
 * Grades a player standing in the world by running TrainExposure's shared grading over the world's
 * blocks at the player's own position.
 */
package games.brennan.dungeontrain.wind;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** How exposed a player on open ground is: {@link TrainExposure}'s rules, against the world's blocks. */
public final class GroundExposure {

    private GroundExposure() {}

    /** Grades the player for a wind blowing toward ({@code dirX}, {@code dirZ}). */
    public static TrainExposure.Result classify(Player player, double dirX, double dirZ) {
        Level level = player.level();
        // underTerrain is false because world blocks overhead already count as cover, so open
        // ground grades UNDER_COVER there and never IN_TUNNEL. The direction is used unrotated.
        return TrainExposure.grade(p -> TrainExposure.blocksWind(level.getBlockState(p)),
                player.getX(), player.getY(), player.getZ(), dirX, dirZ, false);
    }
}
