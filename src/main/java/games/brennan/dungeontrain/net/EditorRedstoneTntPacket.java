/*
 * Sends the two editor switches, redstone and TNT, from server to client as two booleans and
 * stores them in the client-side state when handled.
 */
package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.client.EditorRedstoneTntState;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** S→C: current editor redstone/TNT state. */
public record EditorRedstoneTntPacket(boolean redstoneOn, boolean tntOn) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<EditorRedstoneTntPacket> TYPE =
        new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("dungeontrain", "editor_redstone_tnt"));

    /**
     * The reader must consume the booleans in the order the writer emits them, redstone first and
     * then TNT. Java evaluates constructor arguments left to right, which keeps that order.
     */
    public static final StreamCodec<FriendlyByteBuf, EditorRedstoneTntPacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> { buf.writeBoolean(packet.redstoneOn); buf.writeBoolean(packet.tntOn); },
        buf -> new EditorRedstoneTntPacket(buf.readBoolean(), buf.readBoolean())
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(EditorRedstoneTntPacket packet, IPayloadContext ctx) {
        // Deferred through enqueueWork so the state change happens on the main thread and not on
        // the network thread.
        ctx.enqueueWork(() -> EditorRedstoneTntState.set(packet.redstoneOn, packet.tntOn));
    }
}
