/*
 * Checks that HiddenCommands.prune removes the hidden root commands from a Brigadier tree and
 * keeps the rest.
 */
package games.brennan.dungeontrain.cheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HiddenCommandsTest {

    @Test
    void pruneRemovesHiddenRootsFromBothMaps() throws Exception {
        RootCommandNode<Object> root = new RootCommandNode<>();
        root.addChild(new LiteralCommandNode<>("dtbackup"));
        root.addChild(new LiteralCommandNode<>("feedback"));
        root.addChild(new LiteralCommandNode<>("help"));

        // dtbackup and feedback are hidden, so two are removed and help stays.
        assertEquals(2, HiddenCommands.prune(root));

        assertNull(root.getChild("dtbackup"));
        assertNull(root.getChild("feedback"));
        assertNotNull(root.getChild("help"));
        // getChild reads only the children map, so the node's private literals map is read by
        // reflection to show it was pruned too.
        Field literals = com.mojang.brigadier.tree.CommandNode.class.getDeclaredField("literals");
        literals.setAccessible(true);
        assertEquals(java.util.Set.of("help"), ((Map<?, ?>) literals.get(root)).keySet());
    }
}
