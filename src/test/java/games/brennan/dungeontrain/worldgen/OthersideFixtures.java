package games.brennan.dungeontrain.worldgen;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;

/** Otherside settings and biomes for the world-generation tests. */
public final class OthersideFixtures {

    public static final BiomeSource OVERWORLD_SOURCE = new BiomeSource() {};

    private OthersideFixtures() {}

    /** Otherside settings over the overworld's biome source: water below otherside y 32. */
    public static OthersideSettings settings() {
        return new OthersideSettings(new NoiseBasedChunkGenerator(OVERWORLD_SOURCE,
            Holder.direct(new NoiseGeneratorSettings(Blocks.WATER.defaultBlockState(), null, 32))), RandomState.create(42L));
    }

    /** A Deeper Dark biome of that path with these air carvers. */
    public static Holder<Biome> biome(String path, ConfiguredWorldCarver<?>... carvers) {
        List<Holder<ConfiguredWorldCarver<?>>> air = java.util.Arrays.stream(carvers)
            .<Holder<ConfiguredWorldCarver<?>>>map(Holder::direct).toList();
        return new Holder.Reference<>(ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("deeperdarker", path)),
            new Biome(new BiomeGenerationSettings(Map.of(GenerationStep.Carving.AIR, air))));
    }
}
