/*
 * Declares the mod's sound events on a deferred register, and each event takes its id from its
 * registered name.
 */
package games.brennan.dungeontrain.registry;

import games.brennan.dungeontrain.DungeonTrain;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's sound events, registered on the mod bus by {@link DungeonTrain}; sounds.json names their files. */
public final class ModSounds {

    /**
     * createVariableRangeEvent lets the distance the sound carries scale with the volume it is
     * played at, rather than using a fixed range.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(Registries.SOUND_EVENT, DungeonTrain.MOD_ID);

    /** The wind's loop: the game's own elytra flying loop, so no new audio ships. */
    public static final DeferredHolder<SoundEvent, SoundEvent> WIND =
        SOUND_EVENTS.register("wind", SoundEvent::createVariableRangeEvent);

    private ModSounds() {}
}
