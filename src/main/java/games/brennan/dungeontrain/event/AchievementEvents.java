/*
 * Gives achievements their travelled figure, read straight from the run state.
 */
package games.brennan.dungeontrain.event;

import games.brennan.dungeontrain.player.PlayerRunState;

/** The run figures the mod's achievements are judged on. */
public final class AchievementEvents {

    private AchievementEvents() {}

    /** The carriages the run counts as travelled. */
    public static double effectiveTravelled(PlayerRunState run) {
        // The run's own count is returned unchanged, with no adjustment.
        return run.carriagesTravelled();
    }
}
