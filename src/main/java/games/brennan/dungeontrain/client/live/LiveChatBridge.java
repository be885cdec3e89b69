/*
 * Holds one process-wide flag that the bridge sets as it connects and drops, and that any reader
 * can poll.
 */
package games.brennan.dungeontrain.client.live;

/** The live chat bridge's connection state; while it is connected, chat comes through it. */
public final class LiveChatBridge {

    /**
     * Volatile, so a write from the bridge's thread is seen by readers on other threads without
     * locking.
     */
    private static volatile boolean connected;

    private LiveChatBridge() {}

    /** Whether the bridge is connected. */
    public static boolean connected() {
        return connected;
    }

    /** Set by the bridge as it connects and drops. */
    public static void setConnected(boolean on) {
        connected = on;
    }
}
