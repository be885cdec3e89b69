package games.brennan.dungeontrain.worldgen.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.worldgen.OthersideCore;
import games.brennan.dungeontrain.worldgen.OthersideFixtures;
import games.brennan.dungeontrain.worldgen.feature.OthersideSurfaceSkin.Blocks4;
import games.brennan.dungeontrain.worldgen.feature.OthersideSurfaceSkin.Randoms;

import java.util.Arrays;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class OthersideSurfaceSkinTest {

    static {
        // Deeper Dark's blocks, all but gloomslate, which falls back to deepslate.
        for (String path : new String[] {"sculk_stone", "echo_soil", "blooming_sculk_stone", "gloomy_sculk"}) {
            Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("deeperdarker", path), new Block());
        }
    }

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static final BlockState BEDROCK = Blocks.BEDROCK.defaultBlockState();
    private static final BlockState DEEPSLATE = Blocks.DEEPSLATE.defaultBlockState();

    /** Sculk stone at 0..127 but air over {@code airFrom..airTo}; dressed, then returned. */
    private static BlockState[] dress(OthersideSurfaceSkin skin, ResourceKey<Biome> biome, int airFrom, int airTo) {
        BlockState[] col = new BlockState[128];
        Arrays.fill(col, OthersideCore.sculkStone());
        Arrays.fill(col, airFrom, airTo + 1, AIR);
        col[40] = Blocks.STONE.defaultBlockState();
        OthersideSurfaceSkin.Column column = new OthersideSurfaceSkin.Column() {
            public BlockState get(int y) { return col[y]; }
            public void set(int y, BlockState state) { col[y] = state; }
        };
        assertTrue(skin.dress(column, 5, 7, 127, 0, biome));
        assertFalse(skin.dress(column, 5, 7, 127, 0, biome), "a dressed column has nothing left to change");
        return col;
    }

    @Test
    void dressesSculkStoneByBiomeAndGradient() {
        Blocks4 blocks = Blocks4.resolve();
        assertSame(DEEPSLATE, blocks.gloomslate());
        OthersideSurfaceSkin skin = new OthersideSurfaceSkin(Randoms.of(OthersideFixtures.settings()), blocks);
        Map<ResourceKey<Biome>, BlockState> tops = Map.of(OthersideSurfaceSkin.ECHOING_FOREST, blocks.echoSoil(),
            OthersideSurfaceSkin.BLOOMING_CAVERNS, blocks.bloomingSculkStone(),
            OthersideSurfaceSkin.OVERCAST_COLUMNS, blocks.gloomySculk(), Biomes.PLAINS, Blocks.SCULK.defaultBlockState());
        tops.forEach((biome, top) -> {
            BlockState[] col = dress(skin, biome, 60, 69);
            assertEquals(BEDROCK, col[0]);
            assertEquals(BEDROCK, col[127]);
            assertEquals(top, col[59]);
            assertEquals(Blocks.STONE.defaultBlockState(), col[40]);
            assertEquals(AIR, col[60]);
            // Four below the air the echo soil (1 + 0..2 deep) has ended.
            assertEquals(biome == OthersideSurfaceSkin.OVERCAST_COLUMNS ? DEEPSLATE : blocks.sculkStone(), col[56]);
        });
    }

    @Test
    void gradientsFadeFromTheirSureEndToTheirOpenEnd() {
        OthersideSurfaceSkin.Gradient half = (x, y, z) -> 0.5f;
        Blocks4 blocks = Blocks4.resolve();
        BlockState[] col = dress(new OthersideSurfaceSkin(new Randoms(half, half, half, half, (x, z) -> 0), blocks),
            Biomes.PLAINS, 20, 99);
        BlockState s = blocks.sculkStone();
        BlockState[] floor = {BEDROCK, BEDROCK, BEDROCK, DEEPSLATE, DEEPSLATE, DEEPSLATE, s};
        BlockState[] roof = {s, DEEPSLATE, DEEPSLATE, DEEPSLATE, DEEPSLATE, BEDROCK, BEDROCK, BEDROCK};
        assertEquals(Arrays.asList(floor), Arrays.asList(col).subList(0, 7));
        assertEquals(Arrays.asList(roof), Arrays.asList(col).subList(120, 128));
        assertEquals(Blocks.SCULK.defaultBlockState(), col[19]);
    }
}
