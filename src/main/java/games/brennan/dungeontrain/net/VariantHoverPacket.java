/*
 * Sends hover display data from server to client: an ordered list of block ids and an icon flag.
 * encode writes the list size as a VarInt, then each id, then the flag. decode reads in the same
 * order, and handle passes both values to the HUD overlay on the main thread.
 */
package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.client.VariantHoverHudOverlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Carries the server-resolved ordered list of block ids for the block the player is
 * hovering, plus whether to show icons; an empty list clears the hover display.
 */
public record VariantHoverPacket(List<ResourceLocation> blockIds, boolean showIcons) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<VariantHoverPacket> TYPE =
        new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("dungeontrain", "variant_hover"));

    public static final StreamCodec<FriendlyByteBuf, VariantHoverPacket> STREAM_CODEC =
        StreamCodec.of((buf, packet) -> packet.encode(buf), VariantHoverPacket::decode);

    /**
     * Zero ids with icons off; encoding this packet writes a zero count followed by false.
     */
    public static VariantHoverPacket empty() {
        return new VariantHoverPacket(Collections.emptyList(), false);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeVarInt(blockIds.size());
        for (ResourceLocation id : blockIds) {
            buf.writeResourceLocation(id);
        }
        buf.writeBoolean(showIcons);
    }

    public static VariantHoverPacket decode(FriendlyByteBuf buf) {
        // The count read here sizes the list and bounds the loop; for example, n = 2 reads two ids
        // and then the trailing boolean.
        int n = buf.readVarInt();
        List<ResourceLocation> ids = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            ids.add(buf.readResourceLocation());
        }
        // The flag is read only after all ids because encode writes it last.
        return new VariantHoverPacket(ids, buf.readBoolean());
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(VariantHoverPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> VariantHoverHudOverlay.setHover(packet.blockIds, packet.showIcons));
    }
}
