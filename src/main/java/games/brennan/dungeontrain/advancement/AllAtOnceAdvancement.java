/*
 * Names the challenge advancement and reads the player's broken-rule flag. The flag is a boolean
 * in the player's persistent data, under BROKEN_KEY.
 */
package games.brennan.dungeontrain.advancement;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** The "All At Once" challenge, earned as "The Challenge" while none of its rules is broken. */
public final class AllAtOnceAdvancement {

    public static final ResourceLocation THE_CHALLENGE =
        ResourceLocation.fromNamespaceAndPath("dungeontrain", "dungeon_train/the_challenge");

    /** Persistent-data flag on the player, set once a rule of the challenge is broken. */
    static final String BROKEN_KEY = "dungeontrain:all_at_once_broken";

    private AllAtOnceAdvancement() {}

    /** Whether the player has broken any rule of the challenge. */
    public static boolean anyRuleBroken(ServerPlayer player) {
        // getBoolean returns false for a key that was never written, so a player with no flag
        // counts as having broken nothing.
        return player.getPersistentData().getBoolean(BROKEN_KEY);
    }
}
