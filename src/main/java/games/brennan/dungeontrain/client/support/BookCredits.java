/*
 * Mirrors two counters in static fields guarded by the class lock. update overwrites both with the
 * server's figures, and the spend methods count them down locally in between; the next update
 * replaces any local spend.
 */
package games.brennan.dungeontrain.client.support;

/**
 * The reader's book credits and boosts as the server last reported them. The book screen spends
 * them down here as it sends each request, so the star and the wallet change on the click rather
 * than on the server's next report.
 */
public final class BookCredits {

    /** Credits for making your own book a priority book. */
    private static int credits = 0;
    /** Boosts left for other authors' books; -1 until the server has reported them. */
    private static int boosts = -1;

    private BookCredits() {}

    /** Takes the server's report of the reader's credits and boosts left. */
    public static synchronized void update(int credits, int boostsLeft) {
        BookCredits.credits = credits;
        BookCredits.boosts = boostsLeft;
    }

    /** The reader's credits. */
    public static synchronized int current() {
        return credits;
    }

    /** The boosts the reader has left; none until the server has reported them. */
    public static synchronized int boostsLeft() {
        // The -1 sentinel is clamped, so after update(3, -1) this reads 0 while
        // boostsLeftOrEstimate returns 3.
        return Math.max(boosts, 0);
    }

    /** The boosts left, or the credits as the best guess while the server has not reported them. */
    public static synchronized long boostsLeftOrEstimate() {
        return boosts >= 0 ? boosts : credits;
    }

    /** One credit spent, on making your own book a priority book. */
    public static synchronized void spentOne() {
        // Never goes below zero, so clicks at zero change nothing.
        if (credits > 0) {
            credits--;
        }
    }

    /** One boost spent, on another author's book. */
    public static synchronized void boostedOne() {
        // Only counts down a reported positive value. The -1 sentinel stays put, so the estimate
        // keeps showing credits until the server reports.
        if (boosts > 0) {
            boosts--;
        }
    }
}
