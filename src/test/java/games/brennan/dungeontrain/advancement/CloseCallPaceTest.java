/*
 * Checks CloseCallPace's estimates and sample history: when a projected time to a target appears,
 * when a new sample is due, how long samples are kept, and when a jump resets the history.
 */
package games.brennan.dungeontrain.advancement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.OptionalLong;

import games.brennan.dungeontrain.advancement.CloseCallPace.Metric;
import games.brennan.dungeontrain.advancement.CloseCallPace.Sample;

import org.junit.jupiter.api.Test;

class CloseCallPaceTest {

    /**
     * Minute m becomes a sample at m*60000 ms, growing by 10 carriages and 500 metres a minute. So
     * line(0..5) ends at 50 carriages and 2500 metres.
     */
    private static CloseCallPace line(long... minutes) {
        CloseCallPace pace = CloseCallPace.EMPTY;
        for (long m : minutes) {
            pace = pace.with(new Sample(m * 60_000L, m * 10, m * 500));
        }
        return pace;
    }

    @Test
    void etaProjectsTheWindowRateOnceEnoughHistoryIsThere() {
        // 10 carriages a minute: 60 to go from 50 is 6 minutes.
        assertEquals(OptionalLong.of(360_000L), line(0, 1, 2, 3, 4, 5).etaMs(Metric.CARRIAGES, 110));
        // Minutes 0 to 4 span only four minutes of history, too short to give an estimate.
        assertEquals(OptionalLong.empty(), line(0, 1, 2, 3, 4).etaMs(Metric.CARRIAGES, 110), "under 5 minutes");
        assertEquals(OptionalLong.empty(), line(0, 1, 2, 3, 4, 5).etaMs(Metric.METRES, 2_000), "already reached");
    }

    @Test
    void samplesAreGatedAgedOutAndResetOnImpossibleJumps() {
        CloseCallPace pace = line(0);
        assertSame(pace, pace.with(new Sample(30_000L, 1, 1)), "not due within a minute");
        assertTrue(pace.due(-1), "a clock going backwards is due");
        // Twelve minutes go in but eleven stay: minute 0 drops out, being more than ten minutes
        // before minute 11.
        assertEquals(11, line(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11).samples().size(), "ten minutes kept");
        // Going from 10 carriages at minute 1 to 411 one minute later is 401 in a minute. That is
        // more than the check allows, so history restarts from the new sample alone, while 400 in
        // the floor minute below still passes.
        CloseCallPace jumped = line(0, 1).with(new Sample(120_000L, 10 + 401, 500));
        assertEquals(1, jumped.samples().size());
        assertTrue(CloseCallPace.implausible(new Sample(0, 0, 10), new Sample(60_000, 0, 5)), "distance going down");
        assertFalse(CloseCallPace.implausible(new Sample(0, 0, 0), new Sample(1_000, 400, 20_000)), "one-minute floor");
    }
}
