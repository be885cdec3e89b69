/*
 * Bundles the Nether band's generation inputs into one record and shares one instance through a
 * static slot. Readers get null until setCurrent installs a context, and passing null to
 * setCurrent clears it again.
 */
package games.brennan.dungeontrain.worldgen.density;

import games.brennan.dungeontrain.worldgen.OthersideSettings;
import games.brennan.dungeontrain.worldgen.WorldGenCycle;

import javax.annotation.Nullable;

import net.minecraft.world.level.biome.BiomeSource;

/**
 * What the Nether band's world generation runs with: set by the overworld's chunk generator as it
 * starts, read by the band's own carving and siting.
 *
 * @param overworldBiomeSource the overworld generator's biome source, telling its chunks apart
 * @param netherTop            the nether roof's world y, 80 above the track bed
 */
public record NetherBandContext(boolean enabled, @Nullable WorldGenCycle cycle,
                                @Nullable NetherCoreBiomes netherCoreBiomes, BiomeSource overworldBiomeSource,
                                @Nullable OthersideSettings otherside, int netherTop) {

    /**
     * Volatile so a context set on one thread is seen by the threads that read it later.
     */
    private static volatile NetherBandContext current;

    /** The context in effect, or null when none is. */
    @Nullable
    public static NetherBandContext current() {
        return current;
    }

    /** Puts {@code context} (or none) in effect. */
    public static void setCurrent(@Nullable NetherBandContext context) {
        current = context;
    }
}
