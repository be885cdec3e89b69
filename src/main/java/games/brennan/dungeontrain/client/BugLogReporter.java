/*
 * Turns a bug-report survey submit into a BugReportLogsPacket. The spec is gathered on the
 * caller's thread and the log files are read in the background through LogCollector. The code then
 * returns to the client thread with mc.execute to send the packet.
 */
package games.brennan.dungeontrain.client;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.net.BugReportLogsPacket;
import games.brennan.dungeontrain.net.DungeonTrainNet;

import java.util.List;

import net.minecraft.client.Minecraft;

import org.slf4j.Logger;

/** Ships the system spec and latest logs to the server when a bug-report survey answer is submitted. */
public final class BugLogReporter {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** The survey entry a bug report is answered under. */
    public static final String BUG_REPORT_ENTRY = "bug_report";

    /** The upload's label: the title of its post. */
    static final String LABEL = "Bug report";

    private BugLogReporter() {}

    /** Ships the logs when {@code entry} is a bug report; any other answer ships nothing. */
    public static void maybeReport(String entry, int score) {
        // The entry id is checked first, so ordinary survey answers never touch the connection or
        // the disk.
        if (!BUG_REPORT_ENTRY.equals(entry)) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Outside a world there is no server to ship to; the caller logs this.
        if (mc.getConnection() == null) {
            // This check runs before any collection starts, so no disk read is queued when there
            // is no server to send to.
            throw new IllegalStateException("not connected to a server");
        }
        // The spec is collected now, before the background read starts; only the log files are
        // read off this thread.
        String spec = SystemSpecCollector.collect();
        // The future completes on a background pool thread, so mc.execute queues the send onto the
        // client thread.
        LogCollector.collectAsync().thenAccept(files -> mc.execute(() -> {
            // Sent from the client thread; by then the player may have left.
            try {
                // A null file list becomes an empty one, so the packet always carries a list and
                // the spec still goes out when no log could be read.
                DungeonTrainNet.sendToServer(new BugReportLogsPacket(LABEL, spec, files == null ? List.of() : files));
            } catch (Exception ex) {
                // A send failure is only logged; nothing retries it.
                LOGGER.warn("[DungeonTrain] Failed to send bug-report logs: {}", ex.toString());
            }
        }));
    }
}
