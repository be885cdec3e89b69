/*
 * Sends a developer log request id from the server to one client, whose handler passes it to
 * LogRequestClient.onPrompt on the client thread. LogRequestAnswerPacket carries an id of the same
 * kind back to the server.
 */
package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.logrequest.LogRequestClient;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** S→C: asks the player to send their logs for developer request {@code id}. */
public record LogRequestPromptPacket(int id) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<LogRequestPromptPacket> TYPE =
        new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("dungeontrain", "log_request_prompt"));

    public static final StreamCodec<FriendlyByteBuf, LogRequestPromptPacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> buf.writeVarInt(packet.id),
        buf -> new LogRequestPromptPacket(buf.readVarInt())
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(LogRequestPromptPacket packet, IPayloadContext ctx) {
        // Queued so that the prompt runs on the client thread and not on the network thread that
        // decoded the packet.
        ctx.enqueueWork(() -> LogRequestClient.onPrompt(packet.id));
    }
}
