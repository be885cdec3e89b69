/*
 * Lets a client tell the server that a live-logs request reached it. The packet has no fields, and
 * the server answers by calling LogRequestManager.onLiveRequest for the sender on the server
 * thread.
 */
package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.logrequest.LogRequestManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** C→S: a live-logs request reached this player's client; the server asks them as for a thread request. */
public record LogRequestFromLivePacket() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<LogRequestFromLivePacket> TYPE =
        new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("dungeontrain", "log_request_from_live"));

    /**
     * StreamCodec.unit writes no bytes and always decodes to this one instance, so the packet is
     * only its type id on the wire.
     */
    public static final StreamCodec<FriendlyByteBuf, LogRequestFromLivePacket> STREAM_CODEC =
        StreamCodec.unit(new LogRequestFromLivePacket());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(LogRequestFromLivePacket packet, IPayloadContext ctx) {
        // The sender is the handler's only input; no request id or other detail travels with this
        // packet.
        ctx.enqueueWork(() -> LogRequestManager.onLiveRequest((ServerPlayer) ctx.player()));
    }
}
