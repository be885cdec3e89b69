/*
 * Declares the mod's criterion trigger register; the holder below resolves to the single
 * GameplayActionTrigger once this register has been attached to the mod bus and registration has
 * run.
 */
package games.brennan.dungeontrain.advancement;

import games.brennan.dungeontrain.DungeonTrain;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's advancement triggers, registered on the mod bus by {@link DungeonTrain}. */
public final class ModAdvancementTriggers {

    /**
     * Entries go into the built-in trigger-type registry under the mod's namespace, so each name
     * becomes dungeontrain:<name>.
     */
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGERS =
            DeferredRegister.create(BuiltInRegistries.TRIGGER_TYPES, DungeonTrain.MOD_ID);

    /** {@code dungeontrain:gameplay_action}: a named gameplay moment, matched by its {@code action} condition. */
    public static final DeferredHolder<CriterionTrigger<?>, GameplayActionTrigger> GAMEPLAY_ACTION =
            TRIGGERS.register("gameplay_action", GameplayActionTrigger::new);

    private ModAdvancementTriggers() {}
}
