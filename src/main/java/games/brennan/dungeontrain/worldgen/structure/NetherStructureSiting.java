/*
 * Decides whether a structure's x extent fits inside the Nether band's core, testing both ends on
 * coordinates local to their cycle.
 */
package games.brennan.dungeontrain.worldgen.structure;

import games.brennan.dungeontrain.worldgen.CycleLayout;
import games.brennan.dungeontrain.worldgen.WorldGenCycle;

/**
 * Where the Nether band's own structures may stand: its core, the band less a margin at each edge,
 * so no structure reaches into the join with the overworld.
 */
public final class NetherStructureSiting {

    /** Blocks inside each edge of the band kept clear of structures. */
    static final int CORE_MARGIN = 64;

    private NetherStructureSiting() {}

    /** Whether columns {@code minX} to {@code maxX} all lie in one cycle's band core. */
    public static boolean isCoreFootprint(WorldGenCycle cycle, int minX, int maxX) {
        // Both ends must share a cycle. Otherwise two ends lying in the cores of neighbouring
        // cycles would each pass inCore, although the span crosses everything between them.
        return cycle.cycleIndex(minX) == cycle.cycleIndex(maxX) && inCore(cycle, minX) && inCore(cycle, maxX);
    }

    private static boolean inCore(WorldGenCycle cycle, int x) {
        long l = CycleLayout.local(cycle, x);
        // The core is the half-open range from band start plus 64 to band end minus 64. If the
        // band ran from local 1000 to 2000, then 1064 passes and 1936 fails.
        return l >= CycleLayout.start(cycle, CycleLayout.NETHER) + CORE_MARGIN
            && l < CycleLayout.end(cycle, CycleLayout.NETHER) - CORE_MARGIN;
    }
}
