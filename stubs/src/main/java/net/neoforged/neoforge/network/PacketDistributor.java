// Stand-in for NeoForge's PacketDistributor: a loopback between the integrated server and the local client.
// Every payload is written into a FriendlyByteBuf with its registered codec and read back before its
// handler runs; packets for a server player with no client are kept on that player.
package net.neoforged.neoforge.network;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    private record Registration(StreamCodec<? super FriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, PacketFlow flow) {
    }

    private static final Map<ResourceLocation, Registration> REGISTRY = new ConcurrentHashMap<>();

    private PacketDistributor() {
    }

    /** Host side: records a payload type (called by PayloadRegistrar). */
    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler, PacketFlow flow) {
        if (REGISTRY.putIfAbsent(type.id(), new Registration(codec, handler, flow)) != null) {
            throw new IllegalStateException("payload " + type.id() + " is registered twice");
        }
    }

    /** Host side: whether a payload type was registered, and in which direction. */
    public static PacketFlow registeredFlow(ResourceLocation id) {
        Registration r = REGISTRY.get(id);
        return r == null ? null : r.flow();
    }

    /** Host side: forgets every registration, for a fresh boot. */
    public static void clearRegistrations() {
        REGISTRY.clear();
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (mc.player == null || server == null) {
            throw new IllegalStateException("not connected to a server");
        }
        // If the server has no player with the client's UUID, the sender is null and handlers see
        // a null player(); NeoForge's server-side context carries the sending connection's player.
        ServerPlayer sender = server.getPlayerList().getPlayer(mc.player.getUUID());
        deliver(payload, PacketFlow.SERVERBOUND, sender, server::execute);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getUUID().equals(player.getUUID())) {
            deliver(payload, PacketFlow.CLIENTBOUND, mc.player, mc::execute);
        } else {
            // Other players get no encoding, checks or handler call here; NeoForge encodes the
            // payload and sends it over that player's connection.
            player.sentPayloads().add(payload);
        }
    }

    public static void sendToAllPlayers(CustomPacketPayload payload) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                sendToPlayer(p, payload);
            }
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        sendToPlayer(player, payload);
        for (CustomPacketPayload p : payloads) {
            sendToPlayer(player, p);
        }
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        sendToAllPlayers(payload);
        for (CustomPacketPayload p : payloads) {
            sendToAllPlayers(p);
        }
    }

    /**
     * The handler runs at once on the sending thread, before the send call returns; NeoForge
     * instead handles the payload when the packet arrives on the receiving side.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload, PacketFlow flow, Player receiverSidePlayer,
                                java.util.concurrent.Executor queue) {
        ResourceLocation id = payload.type().id();
        Registration reg = REGISTRY.get(id);
        if (reg == null) {
            throw new IllegalStateException("unregistered payload " + id);
        }
        if (reg.flow() != flow) {
            throw new IllegalStateException("payload " + id + " is not registered for " + flow);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        ((StreamCodec) reg.codec()).encode(buf, payload);
        CustomPacketPayload read = (CustomPacketPayload) ((StreamCodec) reg.codec()).decode(buf);
        IPayloadContext ctx = new IPayloadContext() {
            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                return CompletableFuture.runAsync(task, queue);
            }

            @Override
            public Player player() {
                return receiverSidePlayer;
            }

            @Override
            public PacketFlow flow() {
                return flow;
            }
        };
        ((IPayloadHandler) reg.handler()).handle(read, ctx);
    }
}
