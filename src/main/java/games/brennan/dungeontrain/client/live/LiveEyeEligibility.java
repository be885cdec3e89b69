/*
 * Gathers the client-side checks that decide whether a Live Eye can reach this player: the
 * livestream option from the client config, the player's game mode, and whether an ffmpeg
 * executable starts. The ffmpeg check launches a process, so its answer is cached per configured
 * path in a concurrent map, and each path is launched at most once.
 */
package games.brennan.dungeontrain.client.live;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.config.ClientDisplayConfig;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.player.LocalPlayer;

import org.slf4j.Logger;

/** The local inputs to whether this client can receive a Live Eye. */
public final class LiveEyeEligibility {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** The setting naming the ffmpeg executable; a bare "ffmpeg" is looked up on the PATH. */
    static final String FFMPEG_PATH = "dungeontrain.ffmpegPath";

    /** Whether each executable ran, checked once per path. */
    private static final Map<String, Boolean> FFMPEG = new ConcurrentHashMap<>();

    private LiveEyeEligibility() {}

    /** Whether the player allows the livestream. */
    public static boolean streamingAllowed() {
        return ClientDisplayConfig.isLivestreamOn();
    }

    /** Whether free play (a creative or spectator game mode) keeps the player off the stream. */
    public static boolean freePlayBlocks(LocalPlayer player) {
        return player.isCreative() || player.isSpectator();
    }

    /** Whether the configured ffmpeg runs: {@code <path> -version} exits 0. */
    public static boolean ffmpegUsable() {
        // The system property is read on every call, so a changed path gets a fresh probe under
        // its own key. A path's first answer, true or false, is kept for the rest of the session,
        // and the first caller for a path waits up to five seconds for it.
        return FFMPEG.computeIfAbsent(System.getProperty(FFMPEG_PATH, "ffmpeg"), LiveEyeEligibility::runs);
    }

    private static boolean runs(String exe) {
        try {
            // Output and error are merged and discarded, so the process never blocks on a full
            // pipe while nobody reads it.
            Process p = new ProcessBuilder(exe, "-version").redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            // A process still running after five seconds is killed and counted as unusable.
            if (!p.waitFor(5, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                return false;
            }
            boolean ok = p.exitValue() == 0;
            LOGGER.info("[DungeonTrain] ffmpeg at {} usable: {}", exe, ok);
            return ok;
        } catch (IOException e) {
            LOGGER.info("[DungeonTrain] No usable ffmpeg at {}: {}", exe, e.toString());
            return false;
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the false result is still cached for
            // this path.
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
