package games.brennan.dungeontrain.worldgen.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.worldgen.OthersideFixtures;
import games.brennan.dungeontrain.worldgen.OthersideSettings;
import games.brennan.dungeontrain.worldgen.WorldGenCycle;
import games.brennan.dungeontrain.worldgen.density.NetherBandContext;
import games.brennan.dungeontrain.worldgen.density.NetherCoreBiomes;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.heightproviders.UniformHeight;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

import org.junit.jupiter.api.Test;

class BandOthersideStructuresTest {

    private static final Holder<Biome> FOREST = OthersideFixtures.biome("echoing_forest");
    private static final OthersideSettings OTHERSIDE = OthersideFixtures.settings();

    private static JigsawStructure jigsaw(ResourceLocation pool, HeightProvider height) {
        return new JigsawStructure(new Holder.Reference<>(ResourceKey.create(Registries.TEMPLATE_POOL, pool),
            new StructureTemplatePool()), 7, height, false, 80);
    }

    /** Sites the temple in chunk ({@code chunkX}, 0) under a context whose core biome is {@code core}. */
    private static Optional<Structure.GenerationStub> site(JigsawStructure temple, int chunkX, Holder<Biome> core,
                                                           BiomeSource source) {
        NetherBandContext.setCurrent(new NetherBandContext(true, WorldGenCycle.fromConfig(),
            new NetherCoreBiomes(List.of(core), 3L), OthersideFixtures.OVERWORLD_SOURCE, OTHERSIDE, 144));
        try {
            return BandOthersideStructures.site(temple, new Structure.GenerationContext(
                new net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator(source, null), new ChunkPos(chunkX, 0),
                new WorldgenRandom(new LegacyRandomSource(1L)), 1L), HolderSet.direct(List.of(FOREST)));
        } finally {
            NetherBandContext.setCurrent(null);
        }
    }

    @Test
    void sitesTheTempleOnlyWhereItsWholeReachIsOthersideCore() {
        JigsawStructure temple = jigsaw(BandOthersideStructures.TEMPLE_START_POOL, UniformHeight.aboveBottom(20, 20));
        assertTrue(BandOthersideStructures.isBandEligible(temple));
        assertFalse(BandOthersideStructures.isBandEligible(jigsaw(ResourceLocation.withDefaultNamespace("village/plains"), null)));
        assertFalse(BandOthersideStructures.isBandEligible(new Structure() {}));

        // Chunk 80 spans x 1280..1295; with reach 80 the box 1200..1375 is otherside (1024..1535) and core (..1471).
        // Bed 144 - 80 = 64 puts the slab bottom at 16, so otherside y 20 shows at 36.
        assertEquals(Optional.of(new Structure.GenerationStub(new BlockPos(1280, 36, 0))),
            site(temple, 80, FOREST, OthersideFixtures.OVERWORLD_SOURCE));

        assertEquals(Optional.empty(), site(temple, 64, FOREST, OthersideFixtures.OVERWORLD_SOURCE), "reach crosses into the front half");
        assertEquals(Optional.empty(), site(temple, 88, FOREST, OthersideFixtures.OVERWORLD_SOURCE), "reach leaves the core");
        assertEquals(Optional.empty(), site(temple, 80, OthersideFixtures.biome("blooming_caverns"),
            OthersideFixtures.OVERWORLD_SOURCE), "biome not in the set");
        assertEquals(Optional.empty(), site(temple, 80, FOREST, new BiomeSource() {}), "another generator");
        assertEquals(Optional.empty(), BandOthersideStructures.site(temple, null, HolderSet.direct(List.of(FOREST))), "no context");
        JigsawStructure failing = jigsaw(BandOthersideStructures.TEMPLE_START_POOL, new HeightProvider() {
            @Override
            public int sample(RandomSource random, WorldGenerationContext context) {
                throw new IllegalStateException("bad height");
            }
        });
        assertEquals(Optional.empty(), site(failing, 80, FOREST, OthersideFixtures.OVERWORLD_SOURCE));
    }
}
