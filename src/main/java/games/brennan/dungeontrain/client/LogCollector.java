/*
 * Reads the current session's log files from the logs folder under the game directory into LogBlob
 * entries. The whole read runs in one supplyAsync task, so the caller gets a future back at once.
 */
package games.brennan.dungeontrain.client;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.net.BugReportLogsPacket;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Gathers the game's latest log files for a bug report, off the client thread since they can
 * be large.
 */
public final class LogCollector {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** The files of the current session in the game's logs folder. */
    private static final List<String> FILES = List.of("latest.log", "debug.log");

    private LogCollector() {
    }

    /** The latest log files that exist, read on a background thread; one that can't be read is left out. */
    public static CompletableFuture<List<BugReportLogsPacket.LogBlob>> collectAsync() {
        // With no executor given, supplyAsync runs on the common ForkJoin pool, so callers must
        // return to the game thread before touching game state.
        return CompletableFuture.supplyAsync(() -> {
            Path dir = FMLPaths.GAMEDIR.get().resolve("logs");
            List<BugReportLogsPacket.LogBlob> blobs = new ArrayList<>();
            for (String name : FILES) {
                Path file = dir.resolve(name);
                // A missing file, or a directory of the same name, is skipped, so the result may
                // be empty.
                if (!Files.isRegularFile(file)) continue;
                try {
                    // Each file is read whole into memory, with no size limit here.
                    blobs.add(new BugReportLogsPacket.LogBlob(name, Files.readAllBytes(file)));
                } catch (IOException e) {
                    // The error is logged as a warning and not thrown, so the future still
                    // completes normally with the remaining files.
                    LOGGER.warn("[DungeonTrain] Could not read {}: {}", file, e.toString());
                }
            }
            return blobs;
        });
    }
}
