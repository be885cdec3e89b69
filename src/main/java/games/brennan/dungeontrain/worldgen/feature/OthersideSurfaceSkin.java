package games.brennan.dungeontrain.worldgen.feature;

import games.brennan.dungeontrain.worldgen.OthersideCore;
import games.brennan.dungeontrain.worldgen.OthersideSettings;

import java.util.Objects;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.PositionalRandomFactory;

/**
 * Dresses columns of the Otherside slab with the Deeper Dark surface skin:
 * bedrock and deepslate gradients at the floor and roof, and biome-specific
 * blocks on the top layers.
 * <p>
 * Only sculk stone ({@code sculkStone}) blocks are ever replaced, so the shape of
 * the cave system is unaltered. Every random is a pure function of
 * {@code (x, othersideY, z)}, so the order in which columns are dressed doesn't
 * matter.
 */
public final class OthersideSurfaceSkin {

    // Random factory ids for the floor and roof gradients.
    static final ResourceLocation BEDROCK_FLOOR = ResourceLocation.withDefaultNamespace("bedrock_floor");
    static final ResourceLocation BEDROCK_ROOF = ResourceLocation.withDefaultNamespace("bedrock_roof");
    static final ResourceLocation DEEPSLATE_FLOOR = ResourceLocation.withDefaultNamespace("deepslate_floor");
    static final ResourceLocation DEEPSLATE_ROOF = ResourceLocation.withDefaultNamespace("deepslate_roof");

    // Gradient thresholds, in Otherside y.
    static final int BEDROCK_FLOOR_TRUE_AT_AND_BELOW = 0;
    static final int BEDROCK_FLOOR_FALSE_AT_AND_ABOVE = 5;
    /**
     * The roof thresholds are used negated in dress: bedrock and deepslate go where the gradient
     * is false, near y 127.
     */
    static final int BEDROCK_ROOF_TRUE_AT_AND_BELOW = 122;
    static final int BEDROCK_ROOF_FALSE_AT_AND_ABOVE = 127;
    static final int DEEPSLATE_FLOOR_TRUE_AT_AND_BELOW = 0;
    static final int DEEPSLATE_FLOOR_FALSE_AT_AND_ABOVE = 12;
    static final int DEEPSLATE_ROOF_TRUE_AT_AND_BELOW = 115;
    static final int DEEPSLATE_ROOF_FALSE_AT_AND_ABOVE = 127;

    static final ResourceKey<Biome> ECHOING_FOREST = biome("echoing_forest");
    static final ResourceKey<Biome> BLOOMING_CAVERNS = biome("blooming_caverns");
    static final ResourceKey<Biome> OVERCAST_COLUMNS = biome("overcast_columns");

    private static final BlockState BEDROCK = Blocks.BEDROCK.defaultBlockState();
    private static final BlockState DEEPSLATE_Y = Blocks.DEEPSLATE.defaultBlockState()
        .setValue(BlockStateProperties.AXIS, Direction.Axis.Y);
    private static final BlockState SCULK = Blocks.SCULK.defaultBlockState();

    /**
     * A coordinate-deterministic positional random; only the first
     * {@code nextFloat()} at a position is drawn.
     */
    @FunctionalInterface
    public interface Gradient {
        float nextFloat(int x, int y, int z);
    }

    /**
     * The deterministic randoms the skin is drawn with. Each gradient is a pure
     * function of the location (x, othersideY, z).
     *
     * <ul>
     *     <li>{@link #bedrockFloor}: bedrock always at othersideY 0 and below,
     *     fading out up to 5</li>
     *     <li>{@link #bedrockRoof}: bedrock always at othersideY 127 and above,
     *     fading out down to 122</li>
     *     <li>{@link #deepslateFloor}: deepslate always at othersideY 0 and below,
     *     fading out up to 12</li>
     *     <li>{@link #deepslateRoof}: deepslate always at othersideY 127 and above,
     *     fading out down to 115</li>
     *     <li>{@link #surfaceDepth}: extra depth of the echo soil layer in the
     *     echoing forest</li>
     * </ul>
     **/
    public record Randoms(Gradient bedrockFloor, Gradient bedrockRoof,
                          Gradient deepslateFloor, Gradient deepslateRoof,
                          SurfaceDepth surfaceDepth) {

        public static Randoms of(OthersideSettings settings) {
            return new Randoms(
                gradient(settings.random().getOrCreateRandomFactory(BEDROCK_FLOOR)),
                gradient(settings.random().getOrCreateRandomFactory(BEDROCK_ROOF)),
                gradient(settings.random().getOrCreateRandomFactory(DEEPSLATE_FLOOR)),
                gradient(settings.random().getOrCreateRandomFactory(DEEPSLATE_ROOF)),
                settings::surfaceDepth);
        }

        /**
         * factory.at builds a fresh random per position, so only its first float is ever drawn.
         */
        private static Gradient gradient(PositionalRandomFactory factory) {
            return (x, y, z) -> factory.at(x, y, z).nextFloat();
        }
    }

    @FunctionalInterface
    public interface SurfaceDepth {
        int at(int x, int z);
    }

    /**
     * Resolved Deeper Dark surface blocks, falling back to vanilla blocks when a
     * Deeper Dark block is not registered.
     */
    public record SkinBlocks(BlockState sculkStone, BlockState echoSoil,
                          BlockState bloomingSculkStone, BlockState gloomySculk,
                          BlockState gloomslate) {

        public static SkinBlocks resolve() {
            return new SkinBlocks(
                OthersideCore.sculkStone(),
                block("echo_soil", Blocks.SCULK),
                block("blooming_sculk_stone", Blocks.SCULK),
                block("gloomy_sculk", Blocks.SCULK),
                block("gloomslate", Blocks.DEEPSLATE));
        }

        private static BlockState block(String path, Block fallback) {
            Block block = BuiltInRegistries.BLOCK.get(
                ResourceLocation.fromNamespaceAndPath("deeperdarker", path));
            // An unregistered id comes back as air, which is the test for using the fallback.
            return (block == Blocks.AIR ? fallback : block).defaultBlockState();
        }
    }

    /**
     * A modifiable column of blocks of the Otherside slab.
     */
    public interface Column {
        BlockState get(int y);

        void set(int y, BlockState state);
    }

    private final Randoms randoms;
    private final SkinBlocks blocks;

    public OthersideSurfaceSkin(Randoms randoms, SkinBlocks blocks) {
        this.randoms = Objects.requireNonNull(randoms);
        this.blocks = Objects.requireNonNull(blocks);
    }

    /**
     * Dresses one column, scanning top-down over {@code [bottom..top]}.
     *
     * @param top   highest Otherside y to dress — blocks above are untouched
     * @param biome biome of this column
     * @return whether any block changed
     */
    public boolean dress(Column column, int worldX, int worldZ, int top, int bottom, ResourceKey<Biome> biome) {
        // The -1 sentinel means at most one lookup per column, and only in the echoing forest.
        int surfaceDepth = -1; // computed lazily
        // Counts solid blocks since the last air, including the current one; fluids neither count
        // nor reset it.
        int stoneDepthAbove = 0;
        boolean changed = false;
        // Must run top-down, because stoneDepthAbove depends on the blocks above.
        for (int y = top; y >= bottom; y--) {
            BlockState state = column.get(y);
            if (state.isAir()) {
                stoneDepthAbove = 0;
                continue;
            }
            if (!state.getFluidState().isEmpty()) {
                continue;
            }
            stoneDepthAbove++;
            // Identity comparison works because block states are shared instances; anything other
            // than sculk stone keeps its block but still counts toward depth.
            if (state != blocks.sculkStone()) {
                continue;
            }
            BlockState out;
            // Blocks at y 0 and below, inside the slab range, always become bedrock.
            if (gradient(randoms.bedrockFloor(), worldX, y, worldZ,
                BEDROCK_FLOOR_TRUE_AT_AND_BELOW, BEDROCK_FLOOR_FALSE_AT_AND_ABOVE)) {
                out = BEDROCK;
            } else if (gradient(randoms.bedrockRoof(), worldX, y, worldZ,
                BEDROCK_ROOF_TRUE_AT_AND_BELOW, BEDROCK_ROOF_FALSE_AT_AND_ABOVE)) {
                // Echo soil fills the top 1 + surfaceDepth solid blocks; with surfaceDepth 2, that
                // is the 3 blocks under air.
                if (biome == ECHOING_FOREST && stoneDepthAbove <= 1
                    + (surfaceDepth < 0 ? surfaceDepth = randoms.surfaceDepth().at(worldX, worldZ)
                        : surfaceDepth)) {
                    out = blocks.echoSoil();
                } else if (stoneDepthAbove <= 1) {
                    out = biome == BLOOMING_CAVERNS ? blocks.bloomingSculkStone()
                        : biome == OVERCAST_COLUMNS ? blocks.gloomySculk() : SCULK;
                } else if (gradient(randoms.deepslateFloor(), worldX, y, worldZ,
                    DEEPSLATE_FLOOR_TRUE_AT_AND_BELOW, DEEPSLATE_FLOOR_FALSE_AT_AND_ABOVE)) {
                    out = DEEPSLATE_Y;
                } else if (!gradient(randoms.deepslateRoof(), worldX, y, worldZ,
                    DEEPSLATE_ROOF_TRUE_AT_AND_BELOW, DEEPSLATE_ROOF_FALSE_AT_AND_ABOVE)) {
                    out = DEEPSLATE_Y;
                } else if (biome == OVERCAST_COLUMNS) {
                    out = blocks.gloomslate();
                } else {
                    // Stone not claimed by any layer stays sculk stone.
                    continue;
                }
            } else {
                // The roof gradient was false here, so this is roof bedrock; at y 127 and above it
                // always is.
                out = BEDROCK;
            }
            // Only real changes are written, so the result reports whether the column differs.
            if (out != state) {
                column.set(y, out);
                changed = true;
            }
        }
        return changed;
    }

    /** A vertical range gradient: true at &lt;= trueAt, false at >= falseAt. */
    static boolean gradient(Gradient random, int worldX, int othersideY, int worldZ,
                            int trueAtAndBelow, int falseAtAndAbove) {
        // At or beyond either end the result is fixed and no random is drawn.
        if (othersideY <= trueAtAndBelow) {
            return true;
        }
        if (othersideY >= falseAtAndAbove) {
            return false;
        }
        // The chance falls linearly from 1 to 0; with trueAt 0 and falseAt 5, y 2 maps to 0.6.
        double value = Mth.map(othersideY, trueAtAndBelow, falseAtAndAbove, 1.0, 0.0);
        return random.nextFloat(worldX, othersideY, worldZ) < value;
    }

    /**
     * ResourceKeys are interned, so dress can compare biomes with ==.
     */
    private static ResourceKey<Biome> biome(String path) {
        return ResourceKey.create(Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("deeperdarker", path));
    }
}
