/*
 * Keeps a per-host list of pending changes, keyed by UUID. requestFreePlayConfirm appends a change
 * and sends a chat prompt. confirmFreePlay removes the whole list at once, stamps the host, then
 * runs the changes in the order they were held. A server stop drops everything still unconfirmed,
 * so no held change ever runs without a confirm.
 */
package games.brennan.dungeontrain.event;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.cheat.RunIntegrity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.slf4j.Logger;

/**
 * Holds world changes that would turn the host's run into Free Play until the host confirms. On
 * confirm the host is stamped as cheated and every held change runs once.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class CheatDetectionEvents {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** The changes each host has been asked about, in the order they were held. */
    private static final Map<UUID, List<Runnable>> HELD = new ConcurrentHashMap<>();

    private CheatDetectionEvents() {}

    /**
     * Asks {@code host} to confirm Free Play for the change labelled {@code triggerLabelKey}, and
     * holds {@code onConfirm} until they do.
     */
    public static void requestFreePlayConfirm(ServerPlayer host, String triggerLabelKey, Component cause, Runnable onConfirm) {
        // Requests made before a confirm pile up in the list; the same runnable added twice runs
        // twice.
        HELD.computeIfAbsent(host.getUUID(), id -> new ArrayList<>()).add(onConfirm);
        // One translation key takes two arguments: the translated trigger label and the cause
        // component.
        host.sendSystemMessage(Component.translatable("chat.dungeontrain.free_play.confirm",
            Component.translatable(triggerLabelKey), cause));
    }

    /**
     * The host confirmed Free Play: stamps them as cheated, then runs each held change once.
     *
     * @return whether anything was held
     */
    public static boolean confirmFreePlay(ServerPlayer host) {
        // The list is removed before anything runs. A held change that asks again therefore starts
        // a new list instead of changing the one being run. A second confirm finds nothing and
        // returns false.
        List<Runnable> held = HELD.remove(host.getUUID());
        if (held == null) return false;
        // Stamped first, so a change that asks the gate again passes at once.
        RunIntegrity.stampCheated(host);
        LOGGER.info("[DungeonTrain] {} confirmed Free Play; applying {} held change(s)", host.getName().getString(), held.size());
        // Each change runs on the caller's thread, in the order it was added.
        held.forEach(Runnable::run);
        return true;
    }

    /** Held changes belong to the server that held them. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The map is static and outlives a single server in the same process, so without this
        // clear a later world could run changes held by an earlier one.
        HELD.clear();
    }
}
