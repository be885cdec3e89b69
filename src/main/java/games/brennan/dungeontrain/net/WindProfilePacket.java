/*
 * Sends the server's whole wind session to a client in one packet, and ClientWind.apply takes the
 * packet as it is. Only the codec's field order and the queued apply live here; what the fields
 * mean to the wind is decided in ClientWind.
 */
package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.client.wind.ClientWind;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** S→C: the server's wind session: the profile JSON, the seed, the wind's start x and whether it is on. */
public record WindProfilePacket(String profileJson, int seed, long startX, boolean on) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<WindProfilePacket> TYPE =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("dungeontrain", "wind_profile"));

    public static final StreamCodec<FriendlyByteBuf, WindProfilePacket> STREAM_CODEC = StreamCodec.of(
        (buf, p) -> { buf.writeUtf(p.profileJson); buf.writeInt(p.seed); buf.writeLong(p.startX); buf.writeBoolean(p.on); },
        buf -> new WindProfilePacket(buf.readUtf(), buf.readInt(), buf.readLong(), buf.readBoolean())
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Called off the client thread; it only queues the apply.
     */
    public static void handle(WindProfilePacket packet, IPayloadContext ctx) {
        // The session is swapped on the client thread.
        ctx.enqueueWork(() -> ClientWind.apply(packet));
    }
}
