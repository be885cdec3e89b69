/*
 * Maps a legacy band kind to its band in the cycle read from config.
 */
package games.brennan.dungeontrain.worldgen.legacy;

import games.brennan.dungeontrain.worldgen.CycleLayout;
import games.brennan.dungeontrain.worldgen.WorldGenCycle;

import net.minecraft.server.level.ServerLevel;

/**
 * The legacy bands along the line: one band width each, after the Stacks band.
 */
public final class LegacyBands {

    private LegacyBands() {}

    /** Whether column {@code worldX} lies in the legacy band of {@code kind} (every level shares the cycle). */
    public static boolean isInBand(ServerLevel overworld, LegacyBandKind kind, int worldX) {
        // The band index is FIRST_LEGACY plus the ordinal: VOID sits at FIRST_LEGACY itself and
        // CLASSIC eleven bands after it.
        return CycleLayout.inBand(WorldGenCycle.fromConfig(), CycleLayout.FIRST_LEGACY + kind.ordinal(), worldX);
    }
}
