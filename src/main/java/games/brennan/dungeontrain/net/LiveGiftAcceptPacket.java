/*
 * Tells the server that the player accepted a Live Eye gift, sending the gift id and a one-bit
 * channel flag. On the server thread the flag is turned back into a LiveFeedClient.Channel, DEV
 * when true and LIVE otherwise, and both values are handed to LiveGiftServer.onAccept.
 */
package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.event.LiveGiftServer;
import games.brennan.dungeontrain.net.relay.LiveFeedClient;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C->S: the player accepted Live Eye gift {@code giftId}; {@code dev} is true only for an offer
 * that came from the DEV channel.
 */
public record LiveGiftAcceptPacket(String giftId, boolean dev) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<LiveGiftAcceptPacket> TYPE =
        new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("dungeontrain", "live_gift_accept"));

    /** Gift ids are at most 64 characters (LiveFeedClient.isGiftId), so a longer one is refused on read. */
    public static final StreamCodec<FriendlyByteBuf, LiveGiftAcceptPacket> STREAM_CODEC = StreamCodec.of(
        (buf, p) -> {
            // The id is written before the flag, and the reader takes them in the same order.
            buf.writeUtf(p.giftId);
            buf.writeBoolean(p.dev);
        },
        buf -> new LiveGiftAcceptPacket(buf.readUtf(64), buf.readBoolean())
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(LiveGiftAcceptPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // A context player that is not a ServerPlayer is ignored.
            if (ctx.player() instanceof ServerPlayer sp) {
                // Any packet with the flag false maps to LIVE, so only an explicit true selects
                // the DEV channel.
                LiveGiftServer.onAccept(sp, packet.giftId,
                        packet.dev ? LiveFeedClient.Channel.DEV : LiveFeedClient.Channel.LIVE);
            }
        });
    }
}
