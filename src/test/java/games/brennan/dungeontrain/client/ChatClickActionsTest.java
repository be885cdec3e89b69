/*
 * Checks how chat click values are routed. Registered names run their handler through the client's
 * task queue, and values that are not ours are left to the game. ChatClick refuses segments that
 * would change how a value splits.
 */
package games.brennan.dungeontrain.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import games.brennan.dungeontrain.chat.ChatClick;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;

import org.junit.jupiter.api.Test;

class ChatClickActionsTest {

    @Test
    void aClickedValueRunsItsHandlerOnTheClientThread() {
        AtomicReference<List<String>> got = new AtomicReference<>();
        ChatClickActions.register("x", got::set);
        // handle reports the click as taken.
        assertTrue(ChatClickActions.handle(ChatClick.event("x", "a", "b")));
        assertNull(got.get(), "runs on the client's queue, not inline");
        Minecraft.getInstance().runAllTasks();
        assertEquals(List.of("a", "b"), got.get());
    }

    @Test
    void foreignValuesAreLeftToTheGameAndBadOnesOfOursAreConsumed() {
        // A command without our prefix, and any OPEN_URL even when it looks like one of ours, are
        // left to the game.
        assertFalse(ChatClickActions.handle(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/help")));
        assertFalse(ChatClickActions.handle(new ClickEvent(ClickEvent.Action.OPEN_URL, "dungeontrain:x")));
        // The bare prefix and an unregistered name are ours, so they are consumed rather than
        // passed on.
        assertTrue(ChatClickActions.handle(new ClickEvent(ClickEvent.Action.RUN_COMMAND, ChatClick.PREFIX)));
        assertTrue(ChatClickActions.handle(ChatClick.event("nobody-registered-this")));
    }

    @Test
    void segmentsThatWouldSplitAreRejectedAndTrailingEmptiesKept() {
        // A trailing slash yields an empty last segment instead of being dropped.
        assertEquals(List.of("a", ""), ChatClick.parse("dungeontrain:a/"));
        // A space, a slash or an empty segment each make value throw IllegalArgumentException.
        for (String bad : new String[] {"a b", "a/b", ""}) {
            try {
                ChatClick.value(bad);
                throw new AssertionError("accepted " + bad);
            } catch (IllegalArgumentException expected) {
                // rejected
            }
        }
    }
}
