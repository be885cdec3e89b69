/*
 * Holds the stateless rule that moves the chat feed's read cursor forward.
 */
package games.brennan.dungeontrain.client.live;

/** Pure rules for reading the relay's chat feed. */
public final class LiveChatRules {

    private LiveChatRules() {}

    /**
     * The cursor after a batch whose newest sequence number is {@code seq}. It only moves
     * forward, so a failed or stale batch (seq -1 or older) never makes the feed replay.
     */
    public static long nextCursor(long cursor, long seq) {
        // For example, cursor 10 with seq 15 gives 15, while cursor 10 with seq -1 or 7 stays at
        // 10.
        return Math.max(cursor, seq);
    }
}
