/*
 * Carries the list of locked challenge ids from server to client and hands it to the client-side
 * mirror. The list is encoded with the ResourceLocation codec wrapped in a list codec, so it goes
 * over the wire as a count followed by each id.
 */
package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.client.ChallengesLockedClient;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S->C: the challenge ids that are locked for the player.
 * Applied to the client-only {@link ChallengesLockedClient} mirror.
 */
public record ChallengesLockedPacket(List<ResourceLocation> locked) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ChallengesLockedPacket> TYPE =
        new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("dungeontrain", "challenges_locked"));

    /**
     * composite pairs the single field codec with the record accessor for writing and the
     * canonical constructor for reading.
     */
    public static final StreamCodec<FriendlyByteBuf, ChallengesLockedPacket> STREAM_CODEC = StreamCodec.composite(
        ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list()), ChallengesLockedPacket::locked,
        ChallengesLockedPacket::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ChallengesLockedPacket packet, IPayloadContext ctx) {
        // enqueueWork runs the update on the main thread instead of the network thread where the
        // payload arrives.
        ctx.enqueueWork(() -> ChallengesLockedClient.apply(packet.locked()));
    }
}
