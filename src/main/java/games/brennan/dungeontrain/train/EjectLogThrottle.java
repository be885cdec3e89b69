/*
 * Rate-limits log lines per entity id: record returns 0 on a first sighting, -1 within
 * WINDOW_TICKS of the last logged tick, and otherwise the count suppressed since then. Entries
 * idle for two windows are pruned, at most once every PRUNE_EVERY_TICKS.
 */
package games.brennan.dungeontrain.train;

import java.util.HashMap;
import java.util.Map;

public final class EjectLogThrottle {

    static final long WINDOW_TICKS = 600L;

    private static final long PRUNE_EVERY_TICKS = 200L;

    private static final class Entry {
        long lastLoggedTick;
        int suppressed;
    }

    private final Map<Integer, Entry> entries = new HashMap<>();
    private long lastPruneTick = Long.MIN_VALUE;

    public int record(int entityId, long gameTime) {
        prune(gameTime);
        Entry entry = entries.get(entityId);
        if (entry == null) {
            entry = new Entry();
            entry.lastLoggedTick = gameTime;
            entries.put(entityId, entry);
            return 0;
        }
        // E.g. logged at tick 1000: tick 1500 returns -1, and tick 1600 returns the suppressed
        // count and restarts the window.
        if (gameTime - entry.lastLoggedTick < WINDOW_TICKS) {
            entry.suppressed++;
            return -1;
        }
        int repeats = entry.suppressed;
        entry.lastLoggedTick = gameTime;
        entry.suppressed = 0;
        return repeats;
    }

    int size() {
        return entries.size();
    }

    private void prune(long gameTime) {
        if (lastPruneTick != Long.MIN_VALUE && gameTime - lastPruneTick < PRUNE_EVERY_TICKS) return;
        lastPruneTick = gameTime;
        entries.values().removeIf(e -> gameTime - e.lastLoggedTick >= WINDOW_TICKS * 2);
    }
}
