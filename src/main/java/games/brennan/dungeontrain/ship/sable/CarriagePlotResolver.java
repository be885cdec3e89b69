/*
 * Maps a chunk to the server carriage sub-level whose plot contains it, by scanning every
 * sub-level in the level.
 */
package games.brennan.dungeontrain.ship.sable;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.SubLevelContainer;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/** Finds the carriage sub-level a level position belongs to, by the plot holding its chunk. */
public final class CarriagePlotResolver {

    private CarriagePlotResolver() {}

    /** The sub-level whose plot holds {@code chunk}, or null when the chunk is on no carriage. */
    @Nullable
    public static ServerSubLevel subLevelAt(ServerLevel level, ChunkPos chunk) {
        // The scan is linear in the number of sub-levels, and the first plot that contains the
        // chunk wins. Sub-levels that aren't ServerSubLevel are skipped, so they never match.
        for (SubLevel sub : SubLevelContainer.getContainer(level).getAllSubLevels()) {
            if (sub instanceof ServerSubLevel server && sub.getPlot().contains(chunk)) {
                return server;
            }
        }
        return null;
    }
}
