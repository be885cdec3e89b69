/*
 * Carries a player's answer to a numbered log request from client to server. On the server thread,
 * LogRequestManager.onAnswer receives the sender, the request id and the answer.
 */
package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.logrequest.LogRequestManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** C→S: the player's answer to developer log request {@code id}. */
public record LogRequestAnswerPacket(int id, LogRequestManager.Answer answer) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<LogRequestAnswerPacket> TYPE =
        new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("dungeontrain", "log_request_answer"));

    public static final StreamCodec<FriendlyByteBuf, LogRequestAnswerPacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> { buf.writeVarInt(packet.id); buf.writeEnum(packet.answer); },
        buf -> new LogRequestAnswerPacket(buf.readVarInt(), buf.readEnum(LogRequestManager.Answer.class))
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(LogRequestAnswerPacket packet, IPayloadContext ctx) {
        // The context player is cast to ServerPlayer, which it is for a payload registered
        // play-to-server.
        ctx.enqueueWork(() -> LogRequestManager.onAnswer((ServerPlayer) ctx.player(), packet.id, packet.answer));
    }
}
