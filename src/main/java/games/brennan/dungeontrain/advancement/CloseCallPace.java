package games.brennan.dungeontrain.advancement;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalLong;

/**
 * The per-rider pace line the close-call warning extrapolates from.
 *
 * <p>About every {@link #SAMPLE_GAP_MS} we record where the rider is — how many
 * carriages they have driven and how far they have travelled — keeping only the
 * last {@link #WINDOW_MS} of samples. The rate across that window is what the
 * warning uses to project how long until a target is reached.
 */
public record CloseCallPace(List<Sample> samples) {

    /** One point on the pace line. */
    public record Sample(long atMs, double carriages, double metres) {}

    /** The quantities a target can be measured in. */
    public enum Metric {
        /** Total carriages driven. */
        CARRIAGES,
        /** Total metres travelled. */
        METRES
    }

    /** Take a sample no more often than this. */
    public static final long SAMPLE_GAP_MS = 60_000L;

    /** Samples older than this, relative to the newest, are dropped. */
    public static final long WINDOW_MS = 600_000L;

    /** A rate is only projected with at least this much recorded history behind it. */
    public static final long MIN_SPAN_MS = 300_000L;

    /**
     * The fastest paces a rider can be held to; a jump faster than these between two
     * samples starts a fresh line instead of being used for the rate.
     */
    static final double MAX_CARRIAGES_PER_MIN = 400;
    static final double MAX_METRES_PER_MIN = 20_000;

    public static final CloseCallPace EMPTY = new CloseCallPace(List.of());

    public CloseCallPace {
        // The copy makes the sample list unmodifiable, so a pace never changes after it is built.
        // It also throws if the list or any sample is null.
        samples = List.copyOf(samples);
    }

    /** Has long enough passed to take another sample at {@code nowMs}, or has the clock gone backwards? */
    public boolean due(long nowMs) {
        // A clock that goes backwards counts as due. That lets with() take the sample rather than
        // stall until the clock passes the old newest time.
        return samples.isEmpty() || nowMs - last().atMs() >= SAMPLE_GAP_MS || nowMs < last().atMs();
    }

    /**
     * Record {@code s} and drop samples more than {@link #WINDOW_MS} older than it.
     * Returns this unchanged when a sample is not yet {@link #due}.
     *
     * <p>A sample that implies an impossible pace relative to the previous one starts
     * a fresh line containing only {@code s}.
     */
    public CloseCallPace with(Sample s) {
        if (!due(s.atMs())) return this;
        // A jump that is too fast drops all history. The ETA then stays empty until MIN_SPAN_MS of
        // new samples has built up.
        if (!samples.isEmpty() && implausible(last(), s)) return new CloseCallPace(List.of(s));
        List<Sample> next = new ArrayList<>(samples.size() + 1);
        for (Sample old : samples) {
            // The age is measured from the incoming sample, and a sample exactly WINDOW_MS old is
            // kept.
            if (s.atMs() - old.atMs() <= WINDOW_MS) next.add(old);
        }
        next.add(s);
        return new CloseCallPace(next);
    }

    /**
     * Projected whole milliseconds from now until {@code metric} reaches
     * {@code target} at the recent rate, or empty when there are fewer than two
     * samples, under {@link #MIN_SPAN_MS} of recorded history, no progress over
     * the window, or the target is already reached.
     */
    public OptionalLong etaMs(Metric metric, double target) {
        if (samples.size() < 2) return OptionalLong.empty();
        Sample first = samples.get(0);
        Sample last = last();
        long span = last.atMs() - first.atMs();
        if (span < MIN_SPAN_MS) return OptionalLong.empty();
        double gained = value(last, metric) - value(first, metric);
        double remaining = target - value(last, metric);
        if (gained <= 0 || remaining <= 0) return OptionalLong.empty();
        // Example: 50 carriages gained over a 300,000 ms span, with 100 still to go, gives 100 *
        // 300,000 / 50 = 600,000 ms. Any fraction is rounded up.
        return OptionalLong.of((long) Math.ceil(remaining * span / gained));
    }

    private Sample last() {
        return samples.get(samples.size() - 1);
    }

    private static double value(Sample s, Metric metric) {
        return metric == Metric.CARRIAGES ? s.carriages() : s.metres();
    }

    /**
     * Does {@code next} jump from {@code prev} faster than any real ride could?
     * Travelled distance going down always counts as implausible; otherwise the
     * allowed change scales with the minutes between the samples (at least one).
     */
    static boolean implausible(Sample prev, Sample next) {
        if (next.metres() < prev.metres()) return true;
        // The one-minute floor means samples only seconds apart may still differ by a full
        // minute's allowance, up to 400 carriages or 20,000 metres.
        double minutes = Math.max(1.0, (next.atMs() - prev.atMs()) / 60_000.0);
        return Math.abs(next.carriages() - prev.carriages()) > MAX_CARRIAGES_PER_MIN * minutes
            || Math.abs(next.metres() - prev.metres()) > MAX_METRES_PER_MIN * minutes;
    }
}
