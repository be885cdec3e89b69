/*
 * On each server tick the player's position and rotation are compared with the stored Pose, which
 * is replaced only when something differs, so sinceMs marks the last change. isAfk measures
 * wall-clock time since that change. Logging out drops the entry.
 */
package games.brennan.dungeontrain.event;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Tells whether a player is AFK: neither moved nor turned for {@link #AFK_MS}. */
@EventBusSubscriber(modid = "dungeontrain")
public final class PlayerActivityTracker {

    /** Five minutes without moving or turning counts as away. */
    static final long AFK_MS = 5 * 60_000L;

    /** Where a player last stood and looked, and since when (wall-clock millis). */
    record Pose(double x, double y, double z, float yRot, float xRot, long sinceMs) {}

    /**
     * Package-private and keyed by UUID, with one entry for each player seen on a tick since they
     * logged in.
     */
    static final Map<UUID, Pose> LAST = new ConcurrentHashMap<>();

    private PlayerActivityTracker() {}

    /** Whether the player is AFK; a player not yet seen on a tick is not. */
    public static boolean isAfk(ServerPlayer player) {
        Pose p = LAST.get(player.getUUID());
        // With sinceMs at 1000 and the current time at 301000, the difference is 300000, which
        // equals AFK_MS, so a player counts as AFK at exactly five minutes.
        return p != null && System.currentTimeMillis() - p.sinceMs() >= AFK_MS;
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Ticks on the client side are skipped; only ServerPlayer ticks are tracked.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Pose now = new Pose(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot(),
                System.currentTimeMillis());
        Pose last = LAST.get(player.getUUID());
        // Only a change of place or view restarts the clock.
        if (last == null || last.x() != now.x() || last.y() != now.y() || last.z() != now.z()
                || last.yRot() != now.yRot() || last.xRot() != now.xRot()) {
            LAST.put(player.getUUID(), now);
        }
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // A returning player has no entry and reads as not AFK until a tick stores a new pose.
        LAST.remove(event.getEntity().getUUID());
    }
}
