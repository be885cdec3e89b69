/*
 * Checks EjectLogThrottle. The first eject for a key logs and returns 0, and repeats within 600
 * ticks return -1. The first call after the window returns how many calls were held back. Keys
 * idle for 1200 ticks are pruned.
 */
package games.brennan.dungeontrain.train;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EjectLogThrottleTest {

    @Test
    void logsOncePerWindowWithTheSuppressedCountAndPrunesIdleEntries() {
        EjectLogThrottle t = new EjectLogThrottle();
        assertEquals(0, t.record(7, 0));
        assertEquals(-1, t.record(7, 100));
        assertEquals(-1, t.record(7, 200));
        assertEquals(-1, t.record(7, 599));
        // The window opened at tick 0 has closed by 600, and the three calls at 100, 200 and 599
        // were held back, so 3 is returned.
        assertEquals(3, t.record(7, 600));
        assertEquals(0, t.record(8, 650));
        assertEquals(2, t.size());
        // At tick 1900 key 7 has been idle 1300 ticks and key 8 1250, both past 1200, so only key
        // 9 remains.
        t.record(9, 1900);
        assertEquals(1, t.size(), "entries idle for 1200 ticks are dropped");
    }
}
