package games.brennan.dungeontrain.cheat;

import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;

/**
 * Removes DT's operator-facing commands from a command tree, so they do not
 * appear in {@code /} tab completion.
 * <p>
 * <b>This hides the words, not the commands.</b> Only the listed roots are
 * pruned from the tree passed in; whatever is typed in full is handled by
 * whichever tree still carries it.
 */
public final class HiddenCommands {

    private static final Logger LOGGER = LogUtils.getLogger();

    public static final Set<String> HIDDEN_ROOTS = Set.of(
        "fixaisconfig",
        "fixconfig",
        "customcontent",
        "liveappeal",
        "reportcarriage",
        "dtrebuild",
        "dtbackup",
        "dtrestore",
        "dungeonbackup",
        "feedback",
        "log",
        "streamer",
        "twitch",
        "discord",
        "dungeontrain-options",
        "dungeontrain-rewards",
        "framerate-throttle",
        "new-world",
        "dt-ledger-preview",
        "dungeontrain-debug-contribute",
        "dungeontrain-debug-death-pages"
    );

    /**
     * Set on the first reflection failure and never cleared, so later failures stay silent.
     */
    private static boolean warned;

    private HiddenCommands() {
    }

    /**
     * Removes the hidden roots from a command tree.
     *
     * @return the number of roots actually removed, or -1 when the tree could not
     * be reached. The first failure to reach it is logged once.
     */
    public static int prune(RootCommandNode<?> root) {
        return prune(root, HIDDEN_ROOTS);
    }

    static int prune(RootCommandNode<?> root, Set<String> hidden) {
        Map<String, ?> children = map(root, "children");
        Map<String, ?> literals = map(root, "literals");
        // If either map cannot be read, nothing is removed. This keeps the two maps from
        // disagreeing.
        if (children == null || literals == null) {
            return -1;
        }

        int removed = 0;
        for (String name : hidden) {
            // Only hits in children are counted. The literals entry is removed as well, so a
            // lookup by literal cannot still find the node.
            boolean had = children.remove(name) != null;
            literals.remove(name);
            if (had) {
                removed++;
            }
        }
        return removed;
    }

    /**
     * Reads one of {@link CommandNode}'s private maps by reflection, or null
     * (with a one-time warning) when it cannot be reached.
     */
    private static Map<String, ?> map(CommandNode<?> node, String field) {
        try {
            // The fields are private to CommandNode itself. Looking them up on a subclass such as
            // RootCommandNode would not find them.
            Field f = CommandNode.class.getDeclaredField(field);
            f.setAccessible(true);
            // This is the node's own map, not a copy, so removals change the live tree.
            return (Map<String, ?>) f.get(node);
        } catch (ReflectiveOperationException | RuntimeException e) {
            if (!warned) {
                warned = true;
                LOGGER.warn(
                    "[DungeonTrain] Brigadier CommandNode.{} not reachable ({}) — DT's commands stay in tab completion",
                    field, e.toString());
            }
            return null;
        }
    }
}
