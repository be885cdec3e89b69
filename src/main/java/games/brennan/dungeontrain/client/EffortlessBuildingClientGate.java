package games.brennan.dungeontrain.client;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.GameType;

import org.slf4j.Logger;

/**
 * Client-side half of the Creative-only Effortless Building block, working
 * from the outside by reflection:
 *
 * <ul>
 *   <li>The key mappings are {@code public static} fields of {@code
 *       KeyBindings}; each blocked tick drains their pending clicks.</li>
 *   <li>Any open screen whose class lives in EB's package is closed each
 *       blocked tick.</li>
 *   <li>When the block starts, {@code BuildPipelineClient.cancelCurrentSequence()}
 *       cancels the in-flight build sequence.</li>
 * </ul>
 *
 * <p>Every reference to EB is a string, so a missing class only costs the
 * block, never the mod. Reflection failures are logged once.
 */
public final class EffortlessBuildingClientGate {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String EB_PACKAGE = "neoforge.nl.requios.effortlessbuilding.";
    private static final String KEY_BINDINGS_CLASS =
        "neoforge.nl.requios.effortlessbuilding.utilities.KeyBindings";
    private static final String PIPELINE_CLIENT_CLASS =
        "neoforge.nl.requios.effortlessbuilding.buildpipeline.BuildPipelineClient";
    private static final String[] KEY_FIELDS =
        {"openRadialMenu", "openModifiersScreen", "undo", "redo"};

    /** Whether the block was held on the previous tick, to catch its start. */
    private static boolean wasBlocked;

    /** The EB key mappings, cached once any are found. */
    private static List<KeyMapping> keys;
    /** Flipped on a reflection failure so the warning is logged once, not per tick. */
    private static boolean reflectionFailed;

    private EffortlessBuildingClientGate() {
    }

    /**
     * True while EB builds must not run: a player is in a level and not in
     * Creative mode.
     */
    public static boolean isBlocked() {
        Minecraft mc = Minecraft.getInstance();
        // Without a player or game mode (for example at the title screen) nothing is blocked;
        // Survival, Adventure and Spectator all block.
        return mc.player != null && mc.gameMode != null
            && mc.gameMode.getPlayerMode() != GameType.CREATIVE;
    }

    /**
     * Drain every EB key and close any EB screen the player opened; on the
     * first blocked tick also cancel the current build sequence.
     */
    public static void onBlockedTick() {
        Minecraft mc = Minecraft.getInstance();
        for (KeyMapping key : keys()) {
            // consumeClick returns true once per queued press, so the loop drains every press
            // before EB can read it. The empty body is intended.
            while (key.consumeClick()) {
            }
        }
        // A prefix match on the class name catches screens in any EB subpackage too.
        if (mc.screen != null && mc.screen.getClass().getName().startsWith(EB_PACKAGE)) {
            mc.setScreen(null);
        }
        // Cancelling only on the transition into the block avoids calling EB every tick;
        // onAllowedTick re-arms it.
        if (!wasBlocked) {
            wasBlocked = true;
            cancelCurrentSequence();
        }
    }

    /** Record that EB is usable again, so the next block cancels afresh. */
    public static void onAllowedTick() {
        wasBlocked = false;
    }

    /**
     * If a field lookup throws partway, the keys found so far are cached, and the rest are never
     * looked up again.
     */
    private static List<KeyMapping> keys() {
        if (keys != null) {
            return keys;
        }
        // An empty result is not cached, so the lookup is tried again next time.
        List<KeyMapping> found = new ArrayList<>();
        try {
            Class<?> bindings = Class.forName(KEY_BINDINGS_CLASS);
            for (String name : KEY_FIELDS) {
                Field field = bindings.getField(name);
                if (field.get(null) instanceof KeyMapping key) {
                    found.add(key);
                }
            }
        } catch (Throwable t) {
            logFailure("key mappings", t);
        }
        if (!found.isEmpty()) {
            keys = List.copyOf(found);
        }
        return found;
    }

    private static void cancelCurrentSequence() {
        try {
            // getMethod only finds a public no-argument method, and invoke(null) requires it to be
            // static.
            Method cancel = Class.forName(PIPELINE_CLIENT_CLASS).getMethod("cancelCurrentSequence");
            cancel.invoke(null);
        } catch (Throwable t) {
            logFailure("cancelCurrentSequence", t);
        }
    }

    /**
     * One flag covers both the key and the cancel lookups, so only the first failure of either is
     * logged. Without it, the uncached empty key lookup would warn every tick.
     */
    private static void logFailure(String what, Throwable t) {
        if (reflectionFailed) {
            return;
        }
        reflectionFailed = true;
        LOGGER.warn("[DungeonTrain] Could not reach Effortless Building {} — the"
            + " Creative-only block still holds through the tick and click hooks: {}",
            what, t.toString());
    }
}
