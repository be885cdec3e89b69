package games.brennan.dungeontrain.client;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.chat.ChatClick;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Client-side dispatch for clicked chat components.
 *
 * <p><b>Mechanism.</b> A message component clicks back as a RUN_COMMAND whose value carries
 * the action and its arguments inline, and this class routes it by looking the action up:
 * any module registers an action and every message carrying it works.</p>
 *
 * <p><b>Parse at the door.</b> {@link ChatClick} turns the raw command into parts before
 * anything here runs. Failures are logged and never thrown.</p>
 */
public final class ChatClickActions {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** action → handler. */
    private static final Map<String, Consumer<List<String>>> HANDLERS = new ConcurrentHashMap<>();

    private ChatClickActions() {
    }

    /** Registers the handler for an action (the first part of a clicked value).
     *  Last registration wins. */
    public static void register(String action, Consumer<List<String>> handler) {
        HANDLERS.put(action, handler);
    }

    /**
     * Hooks a clicked chat component: dispatches its action on the client thread when the
     * value is one of ours. Returns whether the click was consumed.
     */
    public static boolean handle(@Nullable ClickEvent event) {
        if (event == null || event.getAction() != ClickEvent.Action.RUN_COMMAND) {
            return false;
        }
        // Routes the handler through the game's event loop, so it runs on the client thread.
        return dispatch(event.getValue(), Minecraft.getInstance()::execute);
    }

    /**
     * The seam under {@link #handle} — everything except grabbing the game instance; the
     * handler runs through {@code run} rather than inline.
     */
    static boolean dispatch(@Nullable String value, Consumer<Runnable> run) {
        List<String> parts = ChatClick.parse(value);
        if (parts == null) {
            // Returning false leaves the click to the game's normal handling.
            return false; // not one of ours
        }
        if (parts.isEmpty()) {
            LOGGER.warn("[DungeonTrain] Empty chat click {}", value);
            // Malformed or unknown clicks of ours are still consumed, so the raw value is never
            // passed on as a command.
            return true;
        }
        Consumer<List<String>> handler = HANDLERS.get(parts.get(0));
        if (handler == null) {
            LOGGER.warn("[DungeonTrain] No handler for chat click {}", value);
            return true;
        }
        // A view without the action. For example, [open, a, b] gives the handler [a, b].
        List<String> args = parts.subList(1, parts.size());
        run.accept(() -> {
            try {
                handler.accept(args);
            } catch (Exception ex) {
                LOGGER.warn("[DungeonTrain] Chat click {} failed: {}", value, ex.toString());
            }
        });
        return true;
    }

    /** Removes every registered handler. */
    static void clear() {
        // After this, every click of ours is consumed and logged as unhandled until handlers are
        // registered again.
        HANDLERS.clear();
    }
}
