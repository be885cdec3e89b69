/*
 * Sends one player's TV spawn-power choice from client to server as a single boolean, where it is
 * recorded under that player's UUID.
 */
package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.compat.vista.TvSpawnPower;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** C→S: this player's TV spawn-power opt-in. */
public record TvSpawnPrefPacket(boolean allowSpawnOn) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<TvSpawnPrefPacket> TYPE =
        new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("dungeontrain", "tv_spawn_pref"));

    public static final StreamCodec<FriendlyByteBuf, TvSpawnPrefPacket> STREAM_CODEC = StreamCodec.of(
        (buf, p) -> buf.writeBoolean(p.allowSpawnOn),
        buf -> new TvSpawnPrefPacket(buf.readBoolean())
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(TvSpawnPrefPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // The instanceof check skips the update when the context's player is not a
            // ServerPlayer. Using the sender's UUID ties the preference to the player who sent the
            // packet, not to any id carried in the payload.
            if (ctx.player() instanceof ServerPlayer sp) {
                TvSpawnPower.setAllowed(sp.getUUID(), packet.allowSpawnOn);
            }
        });
    }
}
