/*
 * Checks that ClientFramePerf writes one frames line per window to System.err and discards the
 * partial window when the player leaves. It captures System.err, shifts the window start back by
 * reflection instead of waiting ten real seconds, and parses the frame count from the first
 * matching line.
 */
package games.brennan.dungeontrain.client.perf;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class ClientFramePerfTest {

    /**
     * Captures the frame count from the perf logger's line.
     */
    private static final Pattern LINE = Pattern.compile("games\\.brennan\\.dungeontrain\\.perf - \\[DungeonTrain\\] frames: (\\d+) ");

    /** Moves the window's start back past the 10 s mark, as if the wall clock had run on. */
    private static void age() throws Exception {
        Field start = ClientFramePerf.class.getDeclaredField("windowStartNs");
        start.setAccessible(true);
        // One nanosecond past WINDOW_NS, so the next frame closes the window.
        start.setLong(null, System.nanoTime() - ClientFramePerf.WINDOW_NS - 1);
    }

    private static int awaitFrames(ByteArrayOutputStream err) throws InterruptedException {
        // Scans the captured output every 50 ms for up to 100 tries, about five seconds, and
        // returns the first count found.
        for (int i = 0; i < 100; i++) {
            Matcher m = LINE.matcher(err.toString());
            if (m.find()) {
                return Integer.parseInt(m.group(1));
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no perf line in: " + err);
    }

    @Test
    void oneLinePerWindowAndLeavingDropsThePartialWindow() throws Exception {
        PrintStream saved = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // Redirected so the log lines can be read; the finally block restores the original stream.
        System.setErr(new PrintStream(err, true));
        try {
            StandInLauncher launcher = StandInLauncher.bootWithLocalPlayer("Dev");
            launcher.tick(5);
            // The window built over the first five ticks is dropped here.
            launcher.leaveLocalPlayer();
            launcher.tick(1);
            launcher.joinLocalPlayer("Dev");
            launcher.tick(3);
            // Three ticks after rejoining is still short of the window, so no perf line yet.
            assertTrue(err.toString().indexOf("dungeontrain.perf") < 0, "nothing before 10 s");
            age();
            launcher.tick(1);
            // Only the two gaps between the three frames since re-entering count: the window before
            // leaving was dropped.
            int frames = awaitFrames(err);
            assertTrue(frames == 2, "frames " + frames);
            // The line also reports cap, vsync, focus and the open screen.
            assertTrue(err.toString().contains("cap 120 vsync true focused true screen none"), err.toString());
            launcher.stopServer();
        } finally {
            System.setErr(saved);
        }
    }
}
