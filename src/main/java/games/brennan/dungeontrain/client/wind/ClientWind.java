package games.brennan.dungeontrain.client.wind;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.net.WindProfilePacket;
import games.brennan.dungeontrain.wind.WindDistance;
import games.brennan.dungeontrain.wind.WindField;
import games.brennan.dungeontrain.wind.WindProfile;
import games.brennan.dungeontrain.wind.WindSample;
import games.brennan.dungeontrain.wind.WindZones;

import org.slf4j.Logger;

/**
 * Client-side cache of the current wind session: the server's {@link WindProfile}, start
 * {@code x}, seed and on-state, as delivered by a {@link WindProfilePacket}.
 *
 * <p>A single immutable record is swapped in as a whole, so a reader never sees a half-updated
 * session. Before the first packet arrives it holds {@link WindProfile#CALM} and {@link #active()}
 * is false. {@link #known()} additionally records whether a packet has arrived AT ALL.
 * {@link #reset()} returns to that "not known" state.</p>
 */
public final class ClientWind {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Immutable current-session wind, swapped as a whole so a reader never sees a torn update. */
    private record Snapshot(WindProfile profile, int seed, long startX, boolean on, boolean known) {}

    /**
     * Long.MIN_VALUE is the "no start x" marker that active() checks. reset() must build this same
     * initial snapshot.
     */
    private static volatile Snapshot snap =
        new Snapshot(WindProfile.CALM, 0, Long.MIN_VALUE, false, false);

    private ClientWind() {}

    /**
     * Applies a {@link WindProfilePacket}. A malformed profile JSON degrades to
     * {@link WindProfile#CALM} with a warning, so a bad wire value never hard-fails the client.
     */
    public static void apply(WindProfilePacket packet) {
        WindProfile profile;
        try {
            // Only IllegalArgumentException is turned into CALM. Any other exception from parsing
            // propagates.
            profile = WindProfile.parse(packet.profileJson());
        } catch (IllegalArgumentException e) {
            LOGGER.warn("[DungeonTrain] wind: server sent an unreadable profile ({}); wind visuals off", e.getMessage());
            profile = WindProfile.CALM;
        }
        // known is set even when on is false, so known() separates "server said wind off" from "no
        // packet yet".
        snap = new Snapshot(profile, packet.seed(), packet.startX(), packet.on(), true);
    }

    /** Resets to the "no session yet" state. */
    public static void reset() {
        snap = new Snapshot(WindProfile.CALM, 0, Long.MIN_VALUE, false, false);
    }

    /** True when a session is on, the profile is enabled ({@link WindProfile#enabled()}), and a start x is known. */
    public static boolean active() {
        // The volatile field is read once, so all three checks see the same session.
        Snapshot s = snap;
        return s.on() && s.profile().enabled() && s.startX() != Long.MIN_VALUE;
    }

    /**
     * True once any {@link WindProfilePacket} has arrived this session, including one that says
     * the wind is off. Stays false until the first packet.
     */
    public static boolean known() {
        return snap.known();
    }

    /** The session's start x, or {@link Long#MIN_VALUE} before one is known. */
    public static long startX() {
        return snap.startX();
    }

    /** The session's profile; {@link WindProfile#CALM} before a packet is received. */
    public static WindProfile profile() {
        return snap.profile();
    }

    /** True when the wind distance at {@code worldX} is at or past the wind start. */
    public static boolean pastStart(double worldX) {
        Snapshot s = snap;
        // This does not check active(), so it is evaluated even when the session is off.
        return WindDistance.at(s.profile(), worldX, s.startX()) >= 0.0;
    }

    /**
     * The wind sample at {@code worldX} at {@code gameTick}, or {@link WindSample#CALM} when the
     * wind is inactive. The {@link WindZones} style at {@code worldX} shapes the wind, and the
     * sample is scaled by that band's factor.
     */
    public static WindSample sampleAt(double worldX, long gameTick) {
        Snapshot s = snap;
        // The checks of active() on the same snapshot s, so a packet applied meanwhile can't mix sessions.
        if (!s.on() || !s.profile().enabled() || s.startX() == Long.MIN_VALUE) return WindSample.CALM;
        // The distance along the wind from the session start, taken from the same snapshot s.
        double sinceStart = WindDistance.at(s.profile(), worldX, s.startX());
        return WindField.sample(s.profile(), sinceStart, gameTick, s.seed(), WindZones.styleAt(worldX))
            .scaled(WindZones.bandFactor(worldX));
    }
}
