package games.brennan.dungeontrain.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import org.slf4j.Logger;

/**
 * Diagnostic log lines that take no blocking part in the thread that produced them.
 * <p>
 * Each line is handed to one bounded queue and written out by a daemon thread
 * ({@value #THREAD_NAME}), which does <em>all</em> of the I/O, formatting included, since the
 * placeholder substitution runs when the consumer publishes the line. The queue is bounded so a
 * stalled log file can never hold the producer either: the oldest waiting lines are dropped to
 * make room, and dropping is counted so the gap is visible. The consumer announces it on the line
 * that follows, through the same route and therefore also asynchronously.
 * <p>
 * <b>Shutdown.</b> The consumer is a daemon thread, so a server exiting never waits for it, which
 * also means lines still queued at exit are not guaranteed to reach the file.
 */
public final class AsyncPerfLog {

    /** The consumer thread's name. */
    public static final String THREAD_NAME = "DT-Perf-Log";

    /** Capacity of {@link #INSTANCE}. */
    static final int DEFAULT_CAPACITY = 256;

    /**
     * One unformatted perf line: the pieces a {@link Logger} call is built from, frozen at the log
     * site so the consumer formats exactly what the producer meant.
     */
    record Entry(Logger logger, String format, Object[] args) {

        void publish() {
            // The placeholders are filled here, on the consumer thread, not at the log site.
            logger.debug(format, args);
        }
    }

    /** The process-wide log. One consumer for the whole mod. */
    private static final AsyncPerfLog INSTANCE = new AsyncPerfLog(DEFAULT_CAPACITY, Entry::publish);

    private final BlockingQueue<Entry> queue;
    private final Consumer<Entry> sink;
    private final AtomicLong dropped = new AtomicLong();

    /** Starts the consumer on first use, so a process that never logs a perf line never creates one. */
    private final AtomicBoolean started = new AtomicBoolean();

    /**
     * @param capacity maximum queued lines before the producer starts dropping the oldest
     * @param sink     where each line is written out
     */
    AsyncPerfLog(int capacity, Consumer<Entry> sink) {
        // Rejected here with the offending value, since a queue with no room could never accept a
        // line.
        if (capacity <= 0) {
            throw new IllegalArgumentException("capacity must be positive: " + capacity);
        }
        this.queue = new ArrayBlockingQueue<>(capacity);
        this.sink = sink;
    }

    /**
     * Queues one {@code perf.log} line for the consumer to write, and returns at once.
     */
    public static void debug(Logger logger, String format, Object... args) {
        // Queued before the start check, so even the line that starts the consumer is already
        // waiting when its first take runs.
        INSTANCE.submit(new Entry(logger, format, args));
        INSTANCE.ensureStarted();
    }

    /** Lines dropped because the consumer was not keeping up and not yet reported. */
    public static long droppedCount() {
        return INSTANCE.dropped.get();
    }

    /**
     * Queues {@code entry}, dropping the oldest waiting lines until there is room. The offer is made
     * first and the eviction is only a fallback: when the consumer is keeping up the first offer
     * succeeds, so nothing waiting is disturbed.
     */
    void submit(Entry entry) {
        // offer fails only while the queue is full. poll then evicts the oldest waiting line. The
        // loop ends only once this entry is in.
        while (!queue.offer(entry)) {
            // poll can return null if the consumer emptied the queue between the offer and here.
            // Nothing was evicted then, so nothing is counted and the offer is retried.
            if (queue.poll() != null) {
                dropped.incrementAndGet();
            }
        }
    }

    /**
     * Writes exactly one queued line, blocking until one arrives. {@code take} waits without
     * busy-looping.
     *
     * <p>The first line written after a stall is preceded by the count of lines dropped during it,
     * written on <em>this</em> thread through the same sink, so the gap is visible in the file.</p>
     */
    void drainOnce() throws InterruptedException {
        Entry entry = queue.take();
        // getAndSet reads and clears the count in one step. A drop counted by a producer meanwhile
        // lands in either this report or the next, never in both and never in neither.
        long lost = dropped.getAndSet(0);
        if (lost > 0) {
            // The notice goes through the same logger as the line it precedes, so it lands in the
            // same log just before it.
            sink.accept(new Entry(entry.logger(), "[perf.log] dropped {} queued line(s) while the log file was slow", new Object[]{lost}));
        }
        sink.accept(entry);
    }

    /** Whether nothing is waiting to be written. */
    boolean isEmpty() {
        return queue.isEmpty();
    }

    /** Starts the daemon consumer the first time anything is queued. */
    private void ensureStarted() {
        // The plain read skips the compare-and-set once started. The compare-and-set lets exactly
        // one caller go on to create the thread, even when several log their first line at once.
        if (started.get() || !started.compareAndSet(false, true)) {
            return;
        }
        Thread drain = new Thread(this::runLoop, THREAD_NAME);
        // A daemon so the server can exit without joining it: a consumer stuck writing to a
        // stalled disk must never be able to keep the process alive.
        drain.setDaemon(true);
        drain.start();
    }

    /**
     * The consumer's life. A failure on one line costs that line, never the consumer.
     */
    private void runLoop() {
        while (true) {
            try {
                drainOnce();
            } catch (InterruptedException e) {
                // Restores the interrupt status before the thread ends.
                Thread.currentThread().interrupt();
                return;
            } catch (RuntimeException swallowed) {
                // The failed line is lost; keep draining.
            }
        }
    }
}
