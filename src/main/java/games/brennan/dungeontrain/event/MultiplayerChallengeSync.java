package games.brennan.dungeontrain.event;

import games.brennan.dungeontrain.advancement.MultiplayerChallengeGate;
import games.brennan.dungeontrain.net.ChallengesLockedPacket;

import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Streams the multiplayer challenge lock state to every client. {@link MultiplayerChallengeGate}
 * is the server-side authority; this class only forwards its answer.
 *
 * <p>Synced live: a login snapshot, then a change-detected broadcast every 20 ticks, so a change
 * reaches every client within a second.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class MultiplayerChallengeSync {

    /** Re-evaluate once a second. */
    private static final int CHECK_INTERVAL_TICKS = 20;

    /** Last broadcast lock state; {@code null} until first evaluated this session. */
    private static Boolean lastLocked;

    private MultiplayerChallengeSync() {}

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.server == null) return;
        // The current state is sent without looking at lastLocked, because a client that joins has
        // missed every earlier broadcast.
        PacketDistributor.sendToPlayer(player,
                packet(player.server, MultiplayerChallengeGate.isLocked(player.server)), new CustomPacketPayload[0]);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // This evaluates on every 20th server tick only, about once a second at the normal 20
        // ticks per second.
        if (server.getTickCount() % CHECK_INTERVAL_TICKS != 0) return;
        boolean locked = MultiplayerChallengeGate.isLocked(server);
        // A null lastLocked means nothing has been sent yet, so the first evaluation always
        // broadcasts. After that, only a change is broadcast.
        if (lastLocked != null && lastLocked == locked) return;
        lastLocked = locked;
        PacketDistributor.sendToAllPlayers(packet(server, locked), new CustomPacketPayload[0]);
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Don't let one server's lock state leak into the next one's first evaluation (which
        // would then suppress its initial broadcast).
        lastLocked = null;
    }

    /**
     * Build the packet: the gate's member ids when locked, an empty list when unlocked.
     */
    private static ChallengesLockedPacket packet(MinecraftServer server, boolean locked) {
        // Clients read an empty id list as unlocked.
        List<ResourceLocation> ids =
                locked ? MultiplayerChallengeGate.memberIds(server) : List.of();
        return new ChallengesLockedPacket(ids);
    }
}
