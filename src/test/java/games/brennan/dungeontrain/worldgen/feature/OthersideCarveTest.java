package games.brennan.dungeontrain.worldgen.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.worldgen.OthersideFixtures;
import games.brennan.dungeontrain.worldgen.density.NetherCoreBiomes;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.carver.CarvingContext;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;

import org.junit.jupiter.api.Test;

class OthersideCarveTest {

    private static boolean carve(ChunkAccess chunk, ConfiguredWorldCarver<?> carver) {
        NetherCoreBiomes biomes = new NetherCoreBiomes(List.of(OthersideFixtures.biome("echoing_forest", carver)), 1L);
        return OthersideCarve.carve(chunk, 64, OthersideFixtures.settings(), biomes, new NetherCoreBiomes.SampleMemo(),
            RegistryAccess.EMPTY, 42L);
    }

    private static ChunkAccess chunk(int minY, int height) {
        return new ChunkAccess(new ChunkPos(0, 0), LevelHeightAccessor.create(minY, height));
    }

    @Test
    void carvesOnlyTheSlabWithWaterBelowItsSeaLevel() {
        ChunkAccess chunk = chunk(-64, 384);
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = -64; y < 320; y++) {
            chunk.setBlockState(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), false);
        }
        assertTrue(carve(chunk, new ConfiguredWorldCarver<>(1f, 12)));
        int carved = 0, water = 0;
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = -64; y < 320; y++) {
            BlockState s = chunk.getBlockState(new BlockPos(x, y, z));
            if (s.is(Blocks.STONE)) continue;
            carved++;
            // The slab for bed 64 spans y 16..143; otherside sea level 32 shows at y 48.
            assertTrue(y >= 16 && y < 144, "carved at " + y);
            if (s.is(Blocks.WATER)) {
                water++;
                assertTrue(y < 48);
            }
        }
        assertTrue(carved > water);
    }

    @Test
    void aSlabThatDoesNotFitOrAFailingCarverGivesFalseLoggingFiveErrorsAtMost() {
        assertFalse(carve(chunk(0, 100), new ConfiguredWorldCarver<>(1f, 4)));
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
        try {
            for (int i = 0; i < 7; i++) assertFalse(carve(chunk(-64, 384), broken));
        } finally {
            System.setErr(err);
        }
        assertEquals(5, log.toString().split("Otherside carvers failed", -1).length - 1);
    }
}
