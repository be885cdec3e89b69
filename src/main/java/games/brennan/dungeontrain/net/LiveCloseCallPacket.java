package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.client.live.LiveCloseCallWatch;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S->C: tells the client to start a live close-call watch lasting {@code watchSeconds}.
 */
public record LiveCloseCallPacket(int watchSeconds) implements CustomPacketPayload {

    /** The 10-minute live-watch window, in seconds. */
    public static final int WATCH_SECONDS = 600;

    /**
     * Upper bound for the clamp: 30 * 60 = 1800 seconds, three times WATCH_SECONDS.
     */
    private static final int MAX_SECONDS = 30 * 60;

    public static final CustomPacketPayload.Type<LiveCloseCallPacket> TYPE =
        new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("dungeontrain", "live_close_call"));

    /**
     * A VarInt keeps 600 to two bytes; decoded values pass through the compact constructor, so
     * 5000 becomes 1800 and -1 becomes 0.
     */
    public static final StreamCodec<FriendlyByteBuf, LiveCloseCallPacket> STREAM_CODEC = StreamCodec.of(
        (buf, p) -> buf.writeVarInt(p.watchSeconds),
        buf -> new LiveCloseCallPacket(buf.readVarInt())
    );

    /** Compact ctor clamps a malformed value so a stray/crafted packet can't yield a nonsense window. */
    public LiveCloseCallPacket { watchSeconds = Math.max(0, Math.min(MAX_SECONDS, watchSeconds)); }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(LiveCloseCallPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> LiveCloseCallWatch.start(packet.watchSeconds()));
    }
}
