/*
 * Keeps either the latest wind-tick frame or a text reason for its absence, in two volatile
 * fields. record and clear set these in opposite ways, and the debug pane reads them.
 */
package games.brennan.dungeontrain.client.wind;

import games.brennan.dungeontrain.wind.TrainExposure;
import games.brennan.dungeontrain.wind.WindProfile;
import games.brennan.dungeontrain.wind.WindSample;

/** What the wind debug pane shows: the last wind tick's frame, or why there is none. */
public final class WindDebugState {

    /** One wind tick. */
    public record Frame(long gameTick, double windDist, long startX, WindProfile.Stage stage, WindSample now,
            WindSample ahead, int visualLeadTicks, boolean onTrain, TrainExposure.Result exposure, String skipReason,
            boolean onGround, boolean sneaking, double accel, double wouldAccel, double velX, double velZ,
            boolean directional, double driveStrength) {}

    /**
     * Both fields are null until the first record or clear.
     */
    private static volatile Frame latest;
    private static volatile String reason;

    private WindDebugState() {}

    /**
     * Clears any stored reason, so after record there is a frame and no reason; after clear there
     * is a reason and no frame.
     */
    public static void record(Frame frame) {
        latest = frame;
        reason = null;
    }

    /** Drops the frame and shows {@code why} instead. */
    public static void clear(String why) {
        latest = null;
        reason = why;
    }

    static Frame latest() {
        return latest;
    }

    static String reason() {
        return reason;
    }
}
