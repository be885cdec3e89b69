package games.brennan.dungeontrain.cheat;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.event.CheatDetectionEvents;
import games.brennan.dungeontrain.event.DifficultyChangeConfirmEvents;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * The funnel world setting changes pass through: turning cheats on, switching the
 * world game mode to a tainting one, or changing difficulty is held until the host
 * confirms.
 */
public final class WorldSettingGate {

    private static final Logger LOGGER = LogUtils.getLogger();

    static final String CHEATS_LABEL = "gui.dungeontrain.free_play.trigger.cheats";
    static final String GAME_MODE_LABEL = "gui.dungeontrain.free_play.trigger.world_gamemode";

    /**
     * True while DT's own code is applying a confirmed setting, so the apply does not ask
     * again.
     */
    private static final ThreadLocal<Boolean> APPLYING = ThreadLocal.withInitial(() -> Boolean.FALSE);

    private WorldSettingGate() {
    }

    public static boolean isApplying() {
        return APPLYING.get();
    }

    /**
     * Runs {@code change} with the gate suppressed, restoring the previous state after.
     */
    public static void applying(Runnable change) {
        // The outer state is saved so that a nested applying() leaves the gate suppressed for the
        // outer call, not cleared.
        boolean outer = APPLYING.get();
        APPLYING.set(true);
        try {
            change.run();
        } finally {
            // The finally block restores the state even when change throws, so a failed apply does
            // not leave the gate off on this thread.
            APPLYING.set(outer);
        }
    }

    /**
     * Schedules {@code retry} on the server thread when called from any other thread.
     *
     * @return whether the caller may continue in the same frame.
     */
    public static boolean onServerThread(MinecraftServer server, Runnable retry) {
        // A false return means retry has been queued and the caller must stop. Otherwise the work
        // would run twice.
        if (server.isSameThread()) {
            return true;
        }
        server.execute(retry);
        return false;
    }

    /** The host, or null on a dedicated server where there isn't one. */
    @Nullable
    public static ServerPlayer host(MinecraftServer server) {
        // A dedicated server has no owner. Every hold needs a host, so nothing is held there.
        if (server.isDedicatedServer()) {
            return null;
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (server.isSingleplayerOwner(player.getGameProfile())) {
                return player;
            }
        }
        return null;
    }

    /**
     * The predicate on every hook, written once.
     */
    static boolean shouldHold(boolean taints, boolean hostOnline, boolean hostCheated, boolean applyingConfirmed) {
        // For example, (true, true, false, false) holds. An offline host, an already-cheated host,
        // or a confirmed apply in progress lets the change through.
        return taints && hostOnline && !hostCheated && !applyingConfirmed;
    }

    static boolean isTaintingMode(@Nullable GameType mode) {
        return mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
    }

    /**
     * @return whether turning cheats on was held for confirmation.
     */
    public static boolean holdCheats(MinecraftServer server, boolean allow, Runnable apply) {
        ServerPlayer host = host(server);
        boolean online = host != null;
        // A host already stamped as cheated has nothing left to lose, so the change is not held.
        boolean stamped = host != null && RunIntegrity.isPermanentlyCheated(host);
        if (!shouldHold(allow, online, stamped, isApplying())) {
            return false;
        }

        // host is non-null here because shouldHold requires hostOnline.
        LOGGER.info("[DungeonTrain] Held cheats being turned on until {} confirms Free Play", host.getName().getString());
        CheatDetectionEvents.requestFreePlayConfirm(
            host,
            CHEATS_LABEL,
            Component.translatable("chat.dungeontrain.free_play.cause.cheats"),
            // Resend every player's permission level once cheats are applied.
            () -> applying(() -> {
                apply.run();
                for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                    server.getPlayerList().sendPlayerPermissionLevel(player);
                }
            })
        );
        return true;
    }

    /**
     * Creative and spectator taint; other modes pass through.
     *
     * @return whether the game-mode change was held for confirmation.
     */
    public static boolean holdGameMode(MinecraftServer server, @Nullable GameType mode, Runnable apply) {
        ServerPlayer host = host(server);
        boolean online = host != null;
        boolean stamped = host != null && RunIntegrity.isPermanentlyCheated(host);
        // isTaintingMode(null) is false, so a null mode never reaches mode.getName() below.
        if (!shouldHold(isTaintingMode(mode), online, stamped, isApplying())) {
            return false;
        }

        LOGGER.info("[DungeonTrain] Held the world game mode change to {} until {} confirms Free Play", mode.getName(), host.getName().getString());
        CheatDetectionEvents.requestFreePlayConfirm(
            host,
            GAME_MODE_LABEL,
            Component.translatable("chat.dungeontrain.free_play.cause.gamemode", mode.getLongDisplayName()),
            () -> applying(apply)
        );
        return true;
    }

    /**
     * @return whether the difficulty change was held for confirmation.
     */
    public static boolean holdDifficulty(MinecraftServer server, Difficulty to, boolean force) {
        // Difficulty skips shouldHold. Whether to hold is left to the request's own return value.
        if (isApplying()) {
            return false;
        }
        ServerPlayer host = host(server);
        // With no host online, the difficulty change goes through unheld.
        if (host == null) {
            return false;
        }
        return DifficultyChangeConfirmEvents.request(host, to, force, false);
    }
}
