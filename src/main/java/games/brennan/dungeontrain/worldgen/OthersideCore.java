/*
 * Maps the otherside's 0..127 y range onto world y relative to the track bed, and supplies its
 * stone block. The slab's top sits TOP_ABOVE_BED above the bed. For example, with the bed at 64
 * the slab's bottom is 64 + 80 - 128 = 16, and otherside y 127 shows at world y 143.
 */
package games.brennan.dungeontrain.worldgen;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Otherside slab of the Nether band's core: 128 blocks of Deeper Dark terrain whose top meets
 * the nether roof, 80 blocks above the track bed.
 */
public final class OthersideCore {

    /** The slab's height, and the otherside y range 0..127 it shows. */
    public static final int SLAB_HEIGHT = 128;

    /** How far above the bed the slab's top (the nether roof) lies. */
    private static final int TOP_ABOVE_BED = 80;

    private static final ResourceLocation SCULK_STONE = ResourceLocation.fromNamespaceAndPath("deeperdarker", "sculk_stone");

    private OthersideCore() {}

    /** The world y of the slab's bottom for a track bed at {@code bedY}. */
    public static int slabBottom(int bedY) {
        return bedY + TOP_ABOVE_BED - SLAB_HEIGHT;
    }

    /** The world y that otherside y {@code othersideY} shows at, for a track bed at {@code bedY}. */
    public static int displayY(int othersideY, int bedY) {
        return slabBottom(bedY) + othersideY;
    }

    /** The Otherside's stone: Deeper Dark's sculk stone, or deepslate when that mod is absent. */
    public static BlockState sculkStone() {
        Block block = BuiltInRegistries.BLOCK.get(SCULK_STONE);
        // The block registry gives air for an unregistered id, so air here falls back to
        // deepslate.
        return (block == Blocks.AIR ? Blocks.DEEPSLATE : block).defaultBlockState();
    }
}
