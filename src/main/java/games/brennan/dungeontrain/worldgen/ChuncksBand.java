/*
 * Answers whether a world column falls in the CHUNCKS slot of the cycle read from the common
 * config, using the band positions from CycleLayout.
 */
package games.brennan.dungeontrain.worldgen;

import net.minecraft.server.level.ServerLevel;

/**
 * The chuncks band: one band width of each cycle (see {@link CycleLayout}).
 */
public final class ChuncksBand {

    private ChuncksBand() {}

    /** Whether column {@code worldX} lies in the chuncks band (every level shares the cycle). */
    public static boolean isInBand(ServerLevel overworld, int worldX) {
        return CycleLayout.inBand(WorldGenCycle.fromConfig(), CycleLayout.CHUNCKS, worldX);
    }
}
