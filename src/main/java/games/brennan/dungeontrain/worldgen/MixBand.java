/*
 * Gives the cycle that applies at a block column; it returns a cycle read from the common config
 * whatever level and coordinates are passed.
 */
package games.brennan.dungeontrain.worldgen;

import net.minecraft.server.level.ServerLevel;

/**
 * The mix zone, where one lap mixes into the next.
 */
public final class MixBand {

    private MixBand() {}

    /** The cycle in effect at a column: every column, mix zone or not, lies in the configured cycle. */
    public static WorldGenCycle cycleAtBlock(ServerLevel level, int blockX, int blockZ) {
        return WorldGenCycle.fromConfig();
    }
}
