package games.brennan.dungeontrain.worldgen.structure;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.mixin.JigsawStructureAccessor;
import games.brennan.dungeontrain.util.LogFirstN;
import games.brennan.dungeontrain.worldgen.CycleLayout;
import games.brennan.dungeontrain.worldgen.NetherBand;
import games.brennan.dungeontrain.worldgen.OthersideCore;
import games.brennan.dungeontrain.worldgen.OthersideSettings;
import games.brennan.dungeontrain.worldgen.density.NetherBandContext;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

import org.slf4j.Logger;

/**
 * The otherside band's structure siting and placement for the Ancient Temple
 * (DeeperDarker's {@code ancient_temple}). A temple is sited only in chunks whose
 * whole reach lies on the otherside of the band's core, and is placed through
 * {@link JigsawPlacement} at a height mapped from otherside coordinates.
 */
public final class BandOthersideStructures {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Only the first five siting failures are logged, so a failure repeated in every chunk cannot
     * flood the log.
     */
    private static final LogFirstN SITE_ERRORS = new LogFirstN(5);

    /** The Ancient Temple's jigsaw start pool. */
    static final ResourceLocation TEMPLE_START_POOL =
            ResourceLocation.fromNamespaceAndPath("deeperdarker", "ancient_temple/basement");

    /** Height range used to sample the temple's {@code start_height} in otherside coordinates. */
    private static final LevelHeightAccessor OTHERSIDE_HEIGHT = LevelHeightAccessor.create(0, OthersideCore.SLAB_HEIGHT);

    private BandOthersideStructures() {}

    /** True iff {@code jigsaw}'s start pool is the Ancient Temple's. Any failure
     *  reading the pool counts as not a temple. */
    public static boolean isTemple(JigsawStructure jigsaw) {
        try {
            // The cast goes through Object because the compiler cannot see the accessor interface
            // on JigsawStructure. A pool holder with no key yields false.
            return ((JigsawStructureAccessor) (Object) jigsaw).dungeontrain$startPool().unwrapKey()
                    .map(key -> key.location().equals(TEMPLE_START_POOL))
                    .orElse(false);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** True iff {@code structure} is the Ancient Temple jigsaw. */
    public static boolean isBandEligible(Structure structure) {
        return structure instanceof JigsawStructure jigsaw && isTemple(jigsaw);
    }

    /**
     * Sites the Ancient Temple in an otherside chunk of the band. Returns empty
     * when the chunk can't host a temple or siting fails.
     */
    public static Optional<Structure.GenerationStub> site(
            JigsawStructure structure, Structure.GenerationContext context,
            HolderSet<Biome> biomes) {
        try {
            NetherBandContext ctx = NetherBandContext.current();
            // Without an enabled band context that has a cycle and core biomes, no temple is
            // sited.
            if (ctx == null || !ctx.enabled() || ctx.cycle() == null || ctx.netherCoreBiomes() == null) {
                return Optional.empty();
            }
            // A cycle with no otherside biomes can host no temple.
            if (!ctx.netherCoreBiomes().hasOtherside()) return Optional.empty();
            // Only the overworld's own chunk generator sites temples.
            if (context.chunkGenerator().getBiomeSource() != ctx.overworldBiomeSource()) {
                return Optional.empty();
            }

            // The whole reach box must lie in the core footprint and on the otherside.
            JigsawStructureAccessor config = (JigsawStructureAccessor) (Object) structure;
            int reach = config.dungeontrain$maxDistanceFromCenter();
            ChunkPos chunkPos = context.chunkPos();
            // The chunk's X span is widened by the jigsaw reach on both sides. For chunk X 2
            // (blocks 32..47) with reach 80, the box is -48..127. Only X is bounded here; Z is not
            // checked.
            int minX = chunkPos.getMinBlockX() - reach;
            int maxX = chunkPos.getMaxBlockX() + reach;
            if (!NetherStructureSiting.isCoreFootprint(ctx.cycle(), minX, maxX)) {
                return Optional.empty();
            }
            // Both edges of the reach box must be on the otherside, not only the start chunk.
            if (!NetherBand.isOthersideAt(ctx.cycle(), minX) || !NetherBand.isOthersideAt(ctx.cycle(), maxX)) {
                return Optional.empty();
            }

            // The start chunk's otherside biome must be in the structure's biome set.
            Holder<Biome> biome = ctx.netherCoreBiomes()
                    .biomeAt(chunkPos.getMinBlockX(), chunkPos.getMinBlockZ(), CycleLayout.Style.OTHERSIDE);
            // The biome is sampled once, at the chunk's minimum corner, in the otherside style.
            if (!biomes.contains(biome)) {
                return Optional.empty();
            }

            OthersideSettings otherside = ctx.otherside();
            if (otherside == null) return Optional.empty();
            // The start height is sampled against the otherside generator and a 0..128 height
            // range, then mapped to a world Y.
            int othersideY = config.dungeontrain$startHeight()
                    .sample(context.random(), new WorldGenerationContext(otherside.generator(), OTHERSIDE_HEIGHT));
            int bedY = ctx.netherTop() - 80;
            BlockPos start = new BlockPos(chunkPos.getMinBlockX(),
                    OthersideCore.displayY(othersideY, bedY),
                    chunkPos.getMinBlockZ());

            // Passing reach as the maximum distance keeps pieces within the box checked above.
            // There is no start jigsaw name and no heightmap projection, so the computed Y is used
            // as is.
            return JigsawPlacement.addPieces(
                    context, config.dungeontrain$startPool(), Optional.empty(),
                    config.dungeontrain$maxDepth(), start, config.dungeontrain$useExpansionHack(),
                    Optional.empty(), reach,
                    PoolAliasLookup.create(List.of(), start, context.seed()),
                    DimensionPadding.ZERO, LiquidSettings.APPLY_WATERLOGGING);
        } catch (Throwable t) {
            // Keep siting failures out of world generation; the log is rate-limited.
            SITE_ERRORS.error(LOGGER,
                    "[DungeonTrain] Ancient Temple siting failed; no temple in this chunk", t);
            // A failed siting only leaves this chunk without a temple; world generation continues.
            return Optional.empty();
        }
    }
}
