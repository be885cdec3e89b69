/*
 * Tests a column of nine blocks, from the point's block up to eight above, for any block with a
 * non-empty collision shape.
 */
package games.brennan.dungeontrain.client.wind;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.EmptyBlockGetter;

/** Whether a point is out of the wind's sight: a block with collision at it or up to 8 above. */
public final class WindVisualShelter {

    private WindVisualShelter() {}

    public static boolean sheltered(ClientLevel level, double x, double y, double z) {
        // Example: y 64.3 lies in block y 64, so blocks 64 through 72 are checked, and the first
        // one with collision ends the search.
        BlockPos p = BlockPos.containing(x, y, z);
        for (int dy = 0; dy <= 8; dy++) {
            // Shapes are taken against an empty block getter, so the answer comes from the block
            // state alone, not its neighbours.
            if (!level.getBlockState(p.above(dy)).getCollisionShape(EmptyBlockGetter.INSTANCE, p).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
