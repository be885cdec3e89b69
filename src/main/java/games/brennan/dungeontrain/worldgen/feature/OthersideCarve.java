/*
 * Carves the Otherside slab of one chunk by replaying the air carvers of every chunk within
 * RADIUS, since caves started in neighbouring chunks can reach into this one. One carving context,
 * fixed-fluid aquifer, biome manager, carving mask and random are built once and shared by every
 * carver run for the chunk. Before each carver, the random is reseeded from the world seed, the
 * carver's index and the source chunk, so the start roll and carve depend only on those values.
 * Any throwable ends the pass, is logged through CARVE_ERRORS and yields false.
 */
package games.brennan.dungeontrain.worldgen.feature;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.util.LogFirstN;
import games.brennan.dungeontrain.worldgen.CycleLayout;
import games.brennan.dungeontrain.worldgen.OthersideCore;
import games.brennan.dungeontrain.worldgen.OthersideSettings;
import games.brennan.dungeontrain.worldgen.density.NetherCoreBiomes;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.RandomSupport;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.carver.CarvingContext;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;

import org.slf4j.Logger;

/**
 * Runs the Otherside biomes' own air carvers over the 128-tall Otherside slab of
 * a chunk, using the Otherside generator settings and biome source.
 * <p>The slab's {@link Aquifer} is disabled and always reports the Otherside
 * default fluid at its sea level. {@link #carve} never throws — it returns
 * {@code false} when the slab doesn't fit or any carver fails.
 */
public final class OthersideCarve {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final LogFirstN CARVE_ERRORS = new LogFirstN(5);

    private OthersideCarve() {
    }

    public static boolean carve(ChunkAccess chunk, int bedY, OthersideSettings settings,
                                NetherCoreBiomes biomes, NetherCoreBiomes.SampleMemo biomeMemo,
                                RegistryAccess registryAccess, long worldSeed) {
        try {
            // The slab is clamped up to the chunk's minimum build height; only its top is then
            // checked, e.g. with max build height 320 a slab bottom of 200 gives 200 + 128 = 328 >
            // 320, so nothing is carved.
            int slabBottom = Math.max(chunk.getMinBuildHeight(), OthersideCore.slabBottom(bedY));
            int slabHeight = OthersideCore.SLAB_HEIGHT;
            if (slabBottom + slabHeight > chunk.getMaxBuildHeight()) {
                return false;
            }
            LevelHeightAccessor slabHeightAccessor = LevelHeightAccessor.create(slabBottom, slabHeight);
            // The NoiseChunk is left null; a carver that needs it fails and is
            // caught below.
            CarvingContext context = new CarvingContext(settings.generator(), registryAccess, slabHeightAccessor, null,
                settings.random(), settings.settings().surfaceRule());
            // Every position reports this one status, with the Otherside sea level converted to a
            // display y through bedY.
            Aquifer.FluidStatus all = new Aquifer.FluidStatus(
                OthersideCore.displayY(settings.seaLevel(), bedY), settings.defaultFluid());
            Aquifer aquifer = Aquifer.createDisabled((x, y, z) -> all);
            // The biome source receives quart coordinates, converted to block x and z here; y is
            // ignored, so biomes vary only horizontally.
            BiomeManager biomeManager = new BiomeManager(
                (x, y, z) -> biomes.biomeAt(QuartPos.toBlock(x), QuartPos.toBlock(z),
                    CycleLayout.Style.OTHERSIDE, biomeMemo),
                BiomeManager.obfuscateSeed(worldSeed));
            // The mask spans the full chunk height, not just the slab, so its indices match the
            // chunk's own y range.
            CarvingMask mask = new CarvingMask(chunk.getHeight(), chunk.getMinBuildHeight());
            // The initial seed never matters, because setLargeFeatureSeed overwrites it before
            // each carver draws.
            WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(RandomSupport.generateUniqueSeed()));
            ChunkPos pos = chunk.getPos();
            // With RADIUS 8 this visits 17 × 17 = 289 source chunks, the chunk itself included.
            for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                    ChunkPos source = new ChunkPos(pos.x + dx, pos.z + dz);
                    // The biome at the source chunk's minimum corner alone decides which carvers
                    // that chunk starts.
                    Holder<Biome> biome = biomes.biomeAt(source.getMinBlockX(), source.getMinBlockZ(),
                        CycleLayout.Style.OTHERSIDE, biomeMemo);
                    int carverIndex = 0;
                    for (Holder<ConfiguredWorldCarver<?>> carverHolder
                        : biome.value().getGenerationSettings().getCarvers(GenerationStep.Carving.AIR)) {
                        ConfiguredWorldCarver<?> carver = carverHolder.value();
                        // Adding carverIndex gives each carver in the list its own roll; the index
                        // counts every listed carver, whether or not it started.
                        random.setLargeFeatureSeed(worldSeed + carverIndex, source.x, source.z);
                        if (carver.isStartChunk(random)) {
                            carver.carve(context, chunk, biomeManager::getBiome, random, aquifer, source, mask);
                        }
                        carverIndex++;
                    }
                }
            }
            return true;
        } catch (Throwable throwable) {
            CARVE_ERRORS.error(LOGGER,
                "[DungeonTrain] Otherside carvers failed at " + chunk.getPos()
                    + "; that chunk keeps uncarved Deeper Dark terrain", throwable);
            return false;
        }
    }

    /**
     * Chunk radius around this chunk searched for carver origins that can carve
     * into it.
     */
    private static final int RADIUS = 8;
}
