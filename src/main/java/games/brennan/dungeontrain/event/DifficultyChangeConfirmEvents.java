/*
 * request either lets the caller go ahead, when the change is already confirmed, or stores a
 * runnable that makes the change and prompts the host. confirm removes that runnable and runs it
 * once. Only one change is held per host, and a server stop discards all of them. A true return
 * tells the caller not to apply the change itself.
 */
package games.brennan.dungeontrain.event;

import games.brennan.dungeontrain.cheat.WorldSettingGate;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/** Holds a difficulty change until the host confirms it. */
@EventBusSubscriber(modid = "dungeontrain")
public final class DifficultyChangeConfirmEvents {

    /** The change each host has been asked about; a newer request replaces an older one. */
    private static final Map<UUID, Runnable> HELD = new ConcurrentHashMap<>();

    private DifficultyChangeConfirmEvents() {}

    /**
     * Asks {@code host} to confirm the change to {@code to}, unless it is already confirmed.
     *
     * @return whether the change was held for confirmation
     */
    public static boolean request(ServerPlayer host, Difficulty to, boolean force, boolean confirmed) {
        // An already confirmed request returns false at once; nothing is stored and no prompt is
        // sent.
        if (confirmed) return false;
        // put replaces any change already held for this host. For example, asking for Easy and
        // then Hard and then confirming applies only Hard. The runnable captures host, to and
        // force, and runs the change inside WorldSettingGate.applying.
        HELD.put(host.getUUID(), () -> WorldSettingGate.applying(() -> host.server.setDifficulty(to, force)));
        // The prompt shows the target difficulty's display name.
        host.sendSystemMessage(Component.translatable("chat.dungeontrain.difficulty.confirm", to.getDisplayName()));
        return true;
    }

    /**
     * The host confirmed: the held change runs once.
     *
     * @return whether a change was held
     */
    public static boolean confirm(ServerPlayer host) {
        // Removing before running means a second confirm returns false and does not apply the
        // change again.
        Runnable held = HELD.remove(host.getUUID());
        if (held == null) return false;
        held.run();
        return true;
    }

    /** Held changes belong to the server that held them. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        HELD.clear();
    }
}
