// Stand-in for Minecraft's SimpleCriterionTrigger: fires its criteria on a player's advancements. The
// stand-in's conditions are the criterion's "conditions" JSON as loaded.
package net.minecraft.advancements.critereon;

import java.util.function.Predicate;

import com.google.gson.JsonObject;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger implements CriterionTrigger<JsonObject> {
    /** Awards the player every criterion of this trigger whose conditions pass the test. */
    protected void trigger(ServerPlayer player, Predicate<JsonObject> test) {
        player.getAdvancements().trigger(BuiltInRegistries.TRIGGER_TYPES.getKey(this), test);
    }
}
