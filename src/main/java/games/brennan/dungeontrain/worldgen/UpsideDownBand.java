/*
 * Answers whether a world column falls in the UPSIDE_DOWN slot of the cycle read from the common
 * config, using the band positions from CycleLayout.
 */
package games.brennan.dungeontrain.worldgen;

import net.minecraft.server.level.ServerLevel;

/**
 * The Upside Down band: one band width of each cycle (see {@link CycleLayout}).
 */
public final class UpsideDownBand {

    private UpsideDownBand() {}

    /** Whether column {@code worldX} lies in the Upside Down band (every level shares the cycle). */
    public static boolean isInBand(ServerLevel overworld, int worldX) {
        return CycleLayout.inBand(WorldGenCycle.fromConfig(), CycleLayout.UPSIDE_DOWN, worldX);
    }
}
