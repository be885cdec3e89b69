/*
 * Classifies a column as overworld, void or End islands from its place in the configured cycle.
 * The last endWidth columns of each cycle are End islands, and the configured void width of
 * columns before them is void.
 */
package games.brennan.dungeontrain.worldgen;

import games.brennan.dungeontrain.config.DungeonTrainCommonConfig;

import net.minecraft.server.level.ServerLevel;

/**
 * The close of each cycle, where the world disintegrates: overworld gives way to void, then to the
 * End islands of the End stretch.
 */
public final class DisintegrationBand {

    private DisintegrationBand() {}

    /** What the world has become at a column. */
    public enum Zone { VOID, END_ISLANDS, OVERWORLD }

    /** The zone of column {@code worldX} (every level shares the cycle). */
    public static Zone zoneAt(ServerLevel overworld, int worldX) {
        WorldGenCycle cycle = WorldGenCycle.fromConfig();
        long l = CycleLayout.local(cycle, worldX);
        long endStart = cycle.period() - cycle.endWidth();
        // A negative local value means there are no cycles, so every column stays overworld.
        if (l < 0 || l < endStart - DungeonTrainCommonConfig.getVoidWidth()) return Zone.OVERWORLD;
        return l < endStart ? Zone.VOID : Zone.END_ISLANDS;
    }
}
