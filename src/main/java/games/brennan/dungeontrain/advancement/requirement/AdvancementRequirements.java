/*
 * Keeps a process-wide map of threshold overrides keyed by advancement id; value falls back to the
 * caller's default whenever no override is stored.
 */
package games.brennan.dungeontrain.advancement.requirement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** The overridable thresholds of the mod's advancements. */
public final class AdvancementRequirements {

    /**
     * A concurrent map, so overrides can be set and read from different threads without locking.
     */
    private static final Map<ResourceLocation, Long> OVERRIDES = new ConcurrentHashMap<>();

    private AdvancementRequirements() {}

    /** The advancement's threshold: its override if it has one, else {@code defaultValue}. */
    public static long value(ResourceLocation id, long defaultValue) {
        return OVERRIDES.getOrDefault(id, defaultValue);
    }

    /** Overrides the advancement's threshold; null goes back to the default. */
    public static void override(ResourceLocation id, @Nullable Long value) {
        // Example: override(id, 5L) then value(id, 10) gives 5; after override(id, null),
        // value(id, 10) gives 10.
        if (value == null) OVERRIDES.remove(id); else OVERRIDES.put(id, value);
    }
}
