/*
 * Lets code report named gameplay moments to advancements: the trigger fires every listening
 * criterion of this type whose action condition equals the reported string.
 */
package games.brennan.dungeontrain.advancement;

import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/**
 * Fires every {@code dungeontrain:gameplay_action} criterion whose {@code action} condition names
 * the reported action.
 */
public final class GameplayActionTrigger extends SimpleCriterionTrigger {

    /** Reports {@code action} for {@code player}. */
    public void trigger(ServerPlayer player, String action) {
        // Conditions without an action key never match, and the comparison with String.equals is
        // exact and case-sensitive.
        trigger(player, conditions -> conditions.has("action")
                && action.equals(conditions.get("action").getAsString()));
    }
}
