/*
 * Checks AsyncPerfLog's bounded queue. With capacity 2, a third submitted line drops the oldest.
 * The first drained output is a notice carrying the dropped count, ahead of the surviving lines. A
 * capacity of 0 is rejected.
 */
package games.brennan.dungeontrain.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class AsyncPerfLogTest {

    @Test
    void fullQueueDropsTheOldestAndTheNextLineReportsTheGap() throws InterruptedException {
        List<String> out = new ArrayList<>();
        // The sink appends the first argument to the format, which is why the dropped count of 1
        // shows up glued to the end of the notice.
        AsyncPerfLog log = new AsyncPerfLog(2, e -> out.add(e.format() + (e.args().length > 0 ? e.args()[0] : "")));
        var logger = LoggerFactory.getLogger("test");
        for (String s : new String[] {"a", "b", "c"}) {
            log.submit(new AsyncPerfLog.Entry(logger, s, new Object[0]));
        }
        // Two drain calls empty a queue holding two lines, and the gap notice adds a third output
        // line ahead of them.
        log.drainOnce();
        log.drainOnce();
        assertTrue(log.isEmpty());
        assertEquals(List.of("[perf.log] dropped {} queued line(s) while the log file was slow1", "b", "c"), out);
        assertThrows(IllegalArgumentException.class, () -> new AsyncPerfLog(0, e -> { }));
    }
}
