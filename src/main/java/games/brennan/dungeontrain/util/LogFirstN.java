/*
 * Caps how many errors one instance logs, and the atomic counter lets several threads share that
 * cap.
 */
package games.brennan.dungeontrain.util;

import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;

/**
 * Logs only the first n errors handed to it, so a failure repeated in every chunk cannot flood
 * the log.
 */
public final class LogFirstN {

    private final int n;
    private final AtomicInteger count = new AtomicInteger();

    public LogFirstN(int n) {
        this.n = n;
    }

    /** Logs the error with its cause, unless n have been logged already. */
    public void error(Logger logger, String message, Throwable t) {
        // Every call counts, logged or not. With n 3, the first three calls log and later ones are
        // dropped, and n of 0 or less logs nothing.
        if (count.getAndIncrement() < n) logger.error(message, t);
    }
}
