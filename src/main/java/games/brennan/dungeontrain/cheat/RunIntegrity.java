/*
 * Reads and writes one boolean in the player's persistent data. stampCheated only ever sets it to
 * true and nothing here clears it, so once a player is stamped the check stays true.
 */
package games.brennan.dungeontrain.cheat;

import net.minecraft.server.level.ServerPlayer;

/**
 * Whether a player's run still counts. Confirming Free Play stamps the player as cheated, and the
 * stamp is kept in the player's persistent data for good.
 */
public final class RunIntegrity {

    private static final String CHEATED_TAG = "dungeontrain.permanentlyCheated";

    private RunIntegrity() {}

    /** Whether the player has been stamped as cheated. */
    public static boolean isPermanentlyCheated(ServerPlayer player) {
        // An unset tag reads as false, so a player who was never stamped is not counted as
        // cheated.
        return player.getPersistentData().getBoolean(CHEATED_TAG);
    }

    /** Stamps the player as cheated; there is no way back. */
    public static void stampCheated(ServerPlayer player) {
        player.getPersistentData().putBoolean(CHEATED_TAG, true);
    }
}
