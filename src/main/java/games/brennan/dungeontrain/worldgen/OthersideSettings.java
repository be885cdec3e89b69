/*
 * Bundles a noise chunk generator with its random state and reads the otherside's noise settings
 * through it. settings unwraps the generator's settings holder on each call, and seaLevel and
 * defaultFluid read directly from that. surfaceDepth draws from a positional random factory keyed
 * by SURFACE_DEPTH.
 */
package games.brennan.dungeontrain.worldgen;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * The Otherside's generator and its random state, as the band's core generates the Otherside slab.
 */
public record OthersideSettings(NoiseBasedChunkGenerator generator, RandomState random) {

    private static final ResourceLocation SURFACE_DEPTH = ResourceLocation.fromNamespaceAndPath("dungeontrain", "otherside_surface_depth");

    /** The generator's noise settings. */
    public NoiseGeneratorSettings settings() {
        return generator.generatorSettings().value();
    }

    /** The Otherside's sea level, in otherside y. */
    public int seaLevel() {
        return settings().seaLevel();
    }

    /** The fluid the Otherside fills below its sea level. */
    public BlockState defaultFluid() {
        return settings().defaultFluid();
    }

    /** The extra depth, 0 to 2, of the echo soil layer in the echoing forest at column x, z. */
    public int surfaceDepth(int x, int z) {
        // The factory comes from the random state and the id, and at(x, 0, z) derives a generator
        // from the column alone. The same column therefore always gives the same depth of 0, 1 or
        // 2 for the same random state.
        return random.getOrCreateRandomFactory(SURFACE_DEPTH).at(x, 0, z).nextInt(3);
    }
}
