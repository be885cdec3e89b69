/*
 * Keeps running counters in unsynchronized fields. drain copies them into an immutable snapshot
 * and resets them, and format turns a snapshot plus its render context into one log line.
 */
package games.brennan.dungeontrain.client.perf;

import java.util.Locale;

/**
 * The frame times of one perf window: each gap between two frames is folded in, and
 * {@link #drain} hands back the summary and starts the next window empty.
 */
final class FrameTimeWindow {

    private int frames;
    private int pausedFrames;
    private long totalNs;
    /**
     * Starts at Long.MAX_VALUE so the first recorded gap always becomes the minimum.
     */
    private long minNs = Long.MAX_VALUE;
    private long maxNs;

    /** The summary of one window. */
    record Snapshot(int frames, int pausedFrames, long totalNs, long minNs, long maxNs) {}

    /** What the window ran under: its wall-clock length, FPS cap, vsync, focus and screen. */
    record Context(long wallNs, String fpsCap, boolean vsync, boolean windowActive, String screen) {}

    /** Folds in one wall-clock gap between consecutive frames. */
    void record(long frameNs, boolean paused) {
        frames++;
        if (paused) {
            // Paused frames are counted separately but still go into the total, minimum and
            // maximum.
            pausedFrames++;
        }
        totalNs += frameNs;
        minNs = Math.min(minNs, frameNs);
        maxNs = Math.max(maxNs, frameNs);
    }

    /** The window so far, after which the window is empty again. */
    Snapshot drain() {
        // An empty window reports a minimum of 0 instead of the Long.MAX_VALUE sentinel.
        Snapshot snap = new Snapshot(frames, pausedFrames, totalNs, frames == 0 ? 0 : minNs, maxNs);
        frames = 0;
        pausedFrames = 0;
        totalNs = 0;
        // Resets to the same starting values as the field initialisers, so the next window begins
        // exactly like a new object.
        minNs = Long.MAX_VALUE;
        maxNs = 0;
        return snap;
    }

    /** One line for the window. It holds no braces, since it is logged as a format string. */
    static String format(Snapshot snap, Context ctx) {
        double wallS = ctx.wallNs() / 1e9;
        // Example: 120 frames totalling 1.8e9 ns over a wall time of 2e9 ns give 2.0s, 60.0 fps
        // and an average of 15.00ms. Zero frames give an average of 0.
        double avgMs = snap.frames() == 0 ? 0 : snap.totalNs() / 1e6 / snap.frames();
        // Locale.ROOT fixes the dot as the decimal separator whatever the user's locale. The wall
        // time is floored at 1e-9 s so the fps division never divides by zero.
        return String.format(Locale.ROOT,
            "[DungeonTrain] frames: %d in %.1fs (%.1f fps) avg %.2fms min %.2fms max %.2fms paused %d"
                + " | cap %s vsync %s focused %s screen %s",
            snap.frames(), wallS, snap.frames() / Math.max(wallS, 1e-9), avgMs,
            snap.minNs() / 1e6, snap.maxNs() / 1e6, snap.pausedFrames(),
            ctx.fpsCap(), ctx.vsync(), ctx.windowActive(), ctx.screen());
    }
}
