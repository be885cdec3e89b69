/*
 * Checks that the gate keeps Effortless Building's client features out of use whenever the local
 * player is not in creative. It invokes the tick mixin's handler by reflection and reads whether
 * it cancelled, changing the server player's game mode before each call. It then loads a second
 * copy of the gate in a class loader that hides every Effortless Building class, and checks that
 * the blocked tick warns once rather than failing.
 */
package games.brennan.dungeontrain.client;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.mixin.effortlessbuilding.EffortlessBuildingClientTickMixin;

import java.io.*;

import neoforge.nl.requios.effortlessbuilding.buildpipeline.BuildPipelineClient;
import neoforge.nl.requios.effortlessbuilding.gui.ModifiersScreen;
import neoforge.nl.requios.effortlessbuilding.utilities.KeyBindings;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.GameType;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class EffortlessBuildingClientGateTest {

    // The tick mixin's handler, run as injected; true when it cancels.
    private static boolean tick(GameType mode) throws Exception {
        // The mode is set on the server's first player before the handler runs.
        StandInLauncher.current().server().getPlayerList().getPlayers().get(0).setGameMode(mode);
        // Looked up by exact name and parameter types, so renaming the handler or changing its
        // signature breaks this test.
        var handler = EffortlessBuildingClientTickMixin.class
            .getDeclaredMethod("dungeontrain$onlyInCreativeTick", Object.class, CallbackInfo.class);
        handler.setAccessible(true);
        // Cancellable, so a cancel by the handler can be observed.
        var ci = new CallbackInfo("onClientTick", true);
        // The handler is static: null receiver and null target argument.
        handler.invoke(null, null, ci);
        return ci.isCancelled();
    }

    @Test
    void outOfCreativeEffortlessBuildingIsHeldOff() throws Exception {
        var launcher = StandInLauncher.bootWithLocalPlayer("Host");
        var mc = Minecraft.getInstance();
        assertTrue(EffortlessBuildingClientGate.isBlocked(), "a survival player who joined");
        // Ticking in creative first lifts the block, so the key clicks and screen below are set up
        // while allowed.
        tick(GameType.CREATIVE);
        KeyBindings.openRadialMenu.click();
        KeyBindings.redo.click();
        mc.setScreen(new ModifiersScreen());
        int cancels = BuildPipelineClient.cancels();
        // Leaving creative cancels the tick, drains pending key clicks, closes the ModifiersScreen
        // and cancels the build pipeline. Two blocked ticks in a row count only one pipeline
        // cancel.
        assertTrue(tick(GameType.SURVIVAL) && tick(GameType.SPECTATOR));
        assertFalse(KeyBindings.openRadialMenu.consumeClick() || KeyBindings.redo.consumeClick());
        assertNull(mc.screen);
        assertEquals(cancels + 1, BuildPipelineClient.cancels());
        // Back in creative nothing is cancelled, and adventure blocks again, adding the second
        // cancel.
        assertTrue(!tick(GameType.CREATIVE) && tick(GameType.ADVENTURE));
        assertEquals(cancels + 2, BuildPipelineClient.cancels());
        launcher.stopServer();

        // A copy of the gate, loaded without Effortless Building, warns once.
        String gate = EffortlessBuildingClientGate.class.getName();
        // Any class under neoforge.nl. is refused. The gate itself is defined here from its own
        // bytes so its references resolve through this loader and fail, while everything else
        // comes from the parent.
        var withoutEb = new ClassLoader(getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("neoforge.nl.")) throw new ClassNotFoundException(name);
                if (!name.equals(gate)) return super.loadClass(name, resolve);
                try {
                    byte[] b = getResourceAsStream(name.replace('.', '/') + ".class").readAllBytes();
                    return defineClass(name, b, 0, b.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        };
        var blockedTick = withoutEb.loadClass(gate).getMethod("onBlockedTick");
        // System.err is captured for the three calls and restored straight after.
        var err = System.err;
        var log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        for (int i = 0; i < 3; i++) blockedTick.invoke(null);
        System.setErr(err);
        // Splitting on the phrase gives two pieces when it occurs once, meaning only the first of
        // three blocked ticks warned.
        assertEquals(2, log.toString().split("Could not reach Effortless Building").length);
    }
}
