/*
 * Exercises two otherside worldgen steps on plain chunks and arrays: OthersideCarve runs a biome's
 * air carvers within a slab of a chunk, leaving water below the slab's sea level, and
 * OthersideSurfaceSkin redresses a sculk-stone column by biome and by depth. The static block must
 * register its blocks before the static fields resolve BLOCKS, since static initializers run in
 * source order.
 */
package games.brennan.dungeontrain.worldgen.feature;

import static games.brennan.dungeontrain.worldgen.feature.OthersideSurfaceSkin.*;
import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.worldgen.OthersideSettings;
import games.brennan.dungeontrain.worldgen.density.NetherCoreBiomes;

import java.io.*;
import java.util.*;
import java.util.function.Function;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.carver.*;

import org.junit.jupiter.api.Test;

class OthersideFeatureTest {

    static {
        // All but gloomslate.
        for (String path : new String[] {"sculk_stone", "echo_soil", "blooming_sculk_stone", "gloomy_sculk"}) {
            // Registered before the static fields below run, so SkinBlocks.resolve() finds these
            // four.
            Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("deeperdarker", path), new Block());
        }
    }

    private static final SkinBlocks BLOCKS = SkinBlocks.resolve();
    private static final BlockState S = BLOCKS.sculkStone(), AIR = Blocks.AIR.defaultBlockState(),
        STONE = Blocks.STONE.defaultBlockState(), BEDROCK = Blocks.BEDROCK.defaultBlockState(),
        DEEPSLATE = Blocks.DEEPSLATE.defaultBlockState();

    /**
     * Built fresh per call; the 32 is the sea level the carve test expects at slab y 16 + 32 = 48.
     */
    static OthersideSettings settings() {
        return new OthersideSettings(new NoiseBasedChunkGenerator(null,
            Holder.direct(new NoiseGeneratorSettings(Blocks.WATER.defaultBlockState(), null, 32))), RandomState.create(42L));
    }

    /**
     * A single-biome NetherCoreBiomes makes every sample pick this carver's biome; 64 is the bed
     * whose slab is carved and 42 the seed.
     */
    private static boolean carve(ChunkAccess chunk, ConfiguredWorldCarver<?> carver) {
        Holder<Biome> biome = Holder.direct(new Biome(new BiomeGenerationSettings(Map.of(GenerationStep.Carving.AIR, List.<Holder<ConfiguredWorldCarver<?>>>of(Holder.direct(carver))))));
        NetherCoreBiomes biomes = new NetherCoreBiomes(List.of(biome), 1L);
        return OthersideCarve.carve(chunk, 64, settings(), biomes, new NetherCoreBiomes.SampleMemo(),
            RegistryAccess.EMPTY, 42L);
    }

    private static ChunkAccess chunk(int minY, int height) {
        return new ChunkAccess(new ChunkPos(0, 0), LevelHeightAccessor.create(minY, height));
    }

    @Test
    void carvesOnlyTheSlabWithWaterBelowItsSeaLevel() {
        ChunkAccess chunk = chunk(-64, 384);
        // i packs x in bits 0-3, z in bits 4-7 and y + 64 above them, covering 16 * 16 * 384 =
        // 98304 cells; i = 300 gives x 12, z 2, y -63.
        for (int i = 0; i < 98304; i++) chunk.setBlockState(new BlockPos(i & 15, (i >> 8) - 64, i >> 4 & 15), STONE, false);
        assertTrue(carve(chunk, new ConfiguredWorldCarver<>(1f, 12)));
        int carved = 0;
        for (int i = 0; i < 98304; i++) {
            BlockPos p = new BlockPos(i & 15, (i >> 8) - 64, i >> 4 & 15);
            BlockState s = chunk.getBlockState(p);
            // The slab for bed 64 spans y 16..143; otherside sea level 32 shows at y 48.
            if (s == STONE) continue;
            carved++;
            assertTrue(p.getY() >= 16 && p.getY() < 144 && s == (p.getY() < 48 ? Blocks.WATER.defaultBlockState() : AIR));
        }
        // Past the 5064 cells its own radius-12 ball can carve here: neighbours' balls reach in.
        assertTrue(carved > 5064);

        // This chunk ends at y 99, short of the slab's top at 143, and the test expects no
        // carving.
        assertFalse(carve(chunk(0, 100), new ConfiguredWorldCarver<>(1f, 4)));
        // Always throws, so every carve below takes the failure path and must return false instead
        // of propagating.
        ConfiguredWorldCarver<?> broken = new ConfiguredWorldCarver<>(1f, 4) {
            @Override
            public boolean carve(CarvingContext c, ChunkAccess chunk, Function<BlockPos, Holder<Biome>> b, RandomSource r,
                                 Aquifer a, ChunkPos s, CarvingMask m) {
                throw new IllegalStateException("needs a noise chunk");
            }
        };
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        for (int i = 0; i < 7; i++) assertFalse(carve(chunk(-64, 384), broken));
        System.setErr(err);
        // Seven failures give five messages, so carve caps its logging; the -1 limit keeps
        // trailing empty pieces, so pieces minus one counts every occurrence.
        assertEquals(5, log.toString().split("Otherside carvers failed", -1).length - 1);
    }

    private static List<BlockState> dress(OthersideSurfaceSkin skin, ResourceKey<Biome> biome, int airFrom, int airTo) {
        BlockState[] col = new BlockState[128];
        Arrays.fill(col, S);
        // The end index is exclusive, hence airTo + 1: 60..69 clears ten cells.
        Arrays.fill(col, airFrom, airTo + 1, AIR);
        col[40] = STONE;
        Column column = new Column() {
            public BlockState get(int y) { return col[y]; }
            public void set(int y, BlockState state) { col[y] = state; }
        };
        // The second pass over the dressed column must change nothing.
        assertTrue(skin.dress(column, 5, 7, 127, 0, biome));
        assertFalse(skin.dress(column, 5, 7, 127, 0, biome));
        return Arrays.asList(col);
    }

    @Test
    void dressesSculkStoneByBiomeAndGradient() {
        // Gloomslate was never registered, so the resolver falls back to vanilla deepslate.
        assertSame(DEEPSLATE, BLOCKS.gloomslate());
        OthersideSurfaceSkin skin = new OthersideSurfaceSkin(Randoms.of(settings()), BLOCKS);
        Map.of(ECHOING_FOREST, BLOCKS.echoSoil(), BLOOMING_CAVERNS, BLOCKS.bloomingSculkStone(),
            OVERCAST_COLUMNS, BLOCKS.gloomySculk(), Biomes.PLAINS, Blocks.SCULK.defaultBlockState()).forEach((biome, top) -> {
                // Air over y 60..69 makes y 59 the floor cell that takes the top block; subList(1,
                // 12) and subList(116, 127) probe y 1..11 and 116..126, just inside the bedrock
                // ends.
                List<BlockState> col = dress(skin, biome, 60, 69);
                // Four under the air the echo soil (1 + 0..2 deep) has ended.
                assertEquals(List.of(BEDROCK, BEDROCK, top, biome == OVERCAST_COLUMNS ? DEEPSLATE : S, STONE),
                    List.of(col.get(0), col.get(127), col.get(59), col.get(56), col.get(40)));
                // The gradients fade deepslate out from the floor and the roof.
                assertTrue(col.subList(1, 12).contains(DEEPSLATE) && col.subList(116, 127).contains(DEEPSLATE));
            });
    }
}
