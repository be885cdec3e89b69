/*
 * Checks the client-side test made by SelfSelectorGrant. It reads true only while the connected
 * server's command tree has an advancement root, and false once the local player has left.
 */
package games.brennan.dungeontrain.advancement;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class SelfSelectorGrantTest {

    @Test
    void clientSetupInstallsTheCheckOfTheServersCommandTree() {
        StandInLauncher l = StandInLauncher.bootWithLocalPlayer("Di");
        BooleanSupplier check = SelfSelectorGrant.clientCheck();
        assertFalse(check.getAsBoolean());
        Minecraft.getInstance().getConnection().getCommands().getRoot().addChild(new LiteralCommandNode<>("advancement"));
        assertTrue(check.getAsBoolean());
        l.leaveLocalPlayer();
        // Leaving drops the connection, so the check reads false again.
        assertFalse(check.getAsBoolean());
        l.stopServer();
    }
}
