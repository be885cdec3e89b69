/*
 * Checks where BandOthersideStructures lets a temple jigsaw start: only for its start pool, only
 * on the overworld's own biome source, only in a core biome from the structure's set, and only
 * where the whole horizontal reach stays inside the otherside core span. site() installs a
 * NetherBandContext for one call and clears it in finally, so no case leaks band state into the
 * next.
 */
package games.brennan.dungeontrain.worldgen.structure;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.worldgen.*;
import games.brennan.dungeontrain.worldgen.density.*;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.heightproviders.*;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

import org.junit.jupiter.api.Test;

class BandOthersideStructuresTest {

    /**
     * Only this instance passes as the overworld's generator; a fresh anonymous source fails the
     * check below.
     */
    private static final BiomeSource OVERWORLD = new BiomeSource() {};
    private static final Holder<Biome> FOREST = biome("echoing_forest");

    private static Holder<Biome> biome(String path) {
        return new Holder.Reference<>(ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("deeperdarker", path)),
            new Biome(new BiomeGenerationSettings(Map.of())));
    }

    /**
     * 80 is the reach the site arithmetic uses: a chunk's 16 blocks plus 80 on each side.
     */
    private static JigsawStructure jigsaw(ResourceLocation pool, HeightProvider height) {
        return new JigsawStructure(new Holder.Reference<>(ResourceKey.create(Registries.TEMPLATE_POOL, pool),
            new StructureTemplatePool()), 7, height, false, 80);
    }

    private static Optional<Structure.GenerationStub> site(JigsawStructure temple, int chunkX, Holder<Biome> core, BiomeSource source) {
        NetherBandContext.setCurrent(new NetherBandContext(true, WorldGenCycle.fromConfig(), new NetherCoreBiomes(List.of(core), 3L),
            OVERWORLD, new OthersideSettings(new NoiseBasedChunkGenerator(OVERWORLD, null), RandomState.create(1L)), 144));
        try {
            return BandOthersideStructures.site(temple, new Structure.GenerationContext(new NoiseBasedChunkGenerator(source, null),
                new ChunkPos(chunkX, 0), new WorldgenRandom(new LegacyRandomSource(1L)), 1L), HolderSet.direct(List.of(FOREST)));
        } finally {
            NetherBandContext.setCurrent(null);
        }
    }

    @Test
    void sitesTheTempleOnlyWhereItsWholeReachIsOthersideCore() {
        JigsawStructure temple = jigsaw(BandOthersideStructures.TEMPLE_START_POOL, UniformHeight.aboveBottom(20, 20));
        assertTrue(BandOthersideStructures.isBandEligible(temple));
        // Any other start pool, here vanilla village, is not band-eligible.
        assertFalse(BandOthersideStructures.isBandEligible(jigsaw(ResourceLocation.withDefaultNamespace("village"), null)));
        // Chunk 80 with reach 80 spans 1200..1375: otherside (1024..) and core (..1471); y 20 shows at 16 + 20.
        assertEquals(Optional.of(new Structure.GenerationStub(new BlockPos(1280, 36, 0))), site(temple, 80, FOREST, OVERWORLD));
        // Chunk 64 spans 944..1119 with its reach, dipping under 1024.
        assertEquals(Optional.empty(), site(temple, 64, FOREST, OVERWORLD), "reaches the front half");
        assertEquals(Optional.empty(), site(temple, 80, FOREST, new BiomeSource() {}), "not the overworld's generator");
        // Chunk 88 spans 1328..1503 with its reach, past 1471.
        assertEquals(Optional.empty(), site(temple, 88, FOREST, OVERWORLD), "leaves the core");
        assertEquals(Optional.empty(), site(temple, 80, biome("blooming_caverns"), OVERWORLD), "biome not in the set");
        // A null context yields empty without needing a band context.
        assertEquals(Optional.empty(), BandOthersideStructures.site(temple, null, HolderSet.direct(List.of(FOREST))));
        // A temple with no height provider is refused as well.
        assertEquals(Optional.empty(), site(jigsaw(BandOthersideStructures.TEMPLE_START_POOL, null), 80, FOREST, OVERWORLD));
    }
}
