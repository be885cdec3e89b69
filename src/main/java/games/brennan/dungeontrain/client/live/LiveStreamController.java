/*
 * Keeps the relay-issued stream token in one shared instance, written as a stream starts and ends
 * and read through get().
 */
package games.brennan.dungeontrain.client.live;

import org.jetbrains.annotations.Nullable;

/** The local stream's controller: holds the token the relay issued for this client's stream. */
public final class LiveStreamController {

    private static final LiveStreamController INSTANCE = new LiveStreamController();

    /**
     * Volatile, so a token set on one thread is visible to readers on any other thread without
     * locking; null means no stream.
     */
    private volatile String streamToken;

    private LiveStreamController() {}

    /** The controller. */
    public static LiveStreamController get() {
        return INSTANCE;
    }

    /** The current stream token, or null while not streaming. */
    @Nullable
    public String streamToken() {
        return streamToken;
    }

    /** Set as the stream starts (null as it ends). */
    public void setStreamToken(@Nullable String token) {
        streamToken = token;
    }
}
