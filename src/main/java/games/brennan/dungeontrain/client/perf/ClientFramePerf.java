package games.brennan.dungeontrain.client.perf;

import games.brennan.dungeontrain.util.AsyncPerfLog;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side frame-time profiler. Every frame it measures the wall-clock time BETWEEN
 * consecutive {@link RenderFrameEvent.Pre} fires and folds it into a {@link FrameTimeWindow}.
 * Every 10 s of wall-clock (measured with {@link System#nanoTime}, and only while in a world),
 * it drains the window and writes ONE debug line summarising it — so one line = one real
 * 10 seconds.
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class ClientFramePerf {

    /** Wall-clock length of each debug window, in nanoseconds (10 s). Exposed for tests. */
    static final long WINDOW_NS = 10_000_000_000L;
    /** Framerate limit at or above which the FPS cap is effectively OFF ("max"). */
    private static final int UNLIMITED_FRAMERATE = 260;

    private static final Logger PERF = LoggerFactory.getLogger("games.brennan.dungeontrain.perf");

    private static final FrameTimeWindow WINDOW = new FrameTimeWindow();

    /** {@link System#nanoTime()} of the previous frame-Pre, or {@code 0} before the first. */
    private static long lastFrameNs;
    /** {@link System#nanoTime()} at which the current window started. */
    private static long windowStartNs;

    private ClientFramePerf() {}

    /** Frame-Pre: accumulate the wall-clock time since the previous frame. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onFrame(RenderFrameEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {            // only profile while actually in a world
            // Clearing the previous time makes the first frame back in a world record nothing, so
            // time spent in menus or loading is never counted as one huge frame.
            lastFrameNs = 0L;
            return;
        }
        long now = System.nanoTime();
        // Zero means "no previous in-world frame", so a gap is recorded only between two
        // consecutive in-world frames.
        if (lastFrameNs != 0L) {
            WINDOW.record(now - lastFrameNs, mc.isPaused());
        }
        lastFrameNs = now;
    }

    /** Client-Tick: once a full wall-clock window has elapsed, drain and log. */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        long now = System.nanoTime();
        // Leaving a world discards the partial window, so the next window starts fresh on
        // re-entry.
        if (mc.level == null) { WINDOW.drain(); windowStartNs = 0L; return; }
        // The first in-world tick only starts the clock. Nothing is logged until a full window has
        // passed.
        if (windowStartNs == 0L) { windowStartNs = now; return; }

        // Roll the window on wall-clock time, not on a count of render frames.
        long wallNs = now - windowStartNs;
        if (wallNs < WINDOW_NS) return;     // 10 s of real time not reached
        // The next window restarts from this tick, not from start + WINDOW_NS. A window closed
        // late, say at 10.4 s, therefore reports its real wallNs rather than a nominal 10 s.
        windowStartNs = now;

        FrameTimeWindow.Snapshot snap = WINDOW.drain();
        // A limit of 260 or more is logged as "max". A limit of 120 is logged as "120".
        int limit = mc.getWindow().getFramerateLimit();
        FrameTimeWindow.Context ctx = new FrameTimeWindow.Context(
            wallNs,
            limit >= UNLIMITED_FRAMERATE ? "max" : Integer.toString(limit),   // FPS cap in effect
            mc.options.enableVsync().get(),
            mc.isWindowActive(),
            mc.screen == null ? "none" : mc.screen.getClass().getSimpleName());
        AsyncPerfLog.debug(PERF, FrameTimeWindow.format(snap, ctx));
    }
}
