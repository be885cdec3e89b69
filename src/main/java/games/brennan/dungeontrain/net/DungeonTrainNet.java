/*
 * Registers every custom payload of the mod on one versioned registrar, and offers two thin send
 * helpers over NeoForge's PacketDistributor. Each registration ties a payload's TYPE id to its
 * STREAM_CODEC and its static handle method, and the direction call, playToClient or playToServer,
 * fixes which side receives it. register must run during RegisterPayloadHandlersEvent, before
 * anything is sent. A payload that is not listed here is not known to the channel. Both helpers
 * send exactly one payload to one receiver.
 */
package games.brennan.dungeontrain.net;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The mod's network channel: registers every payload with its codec and handler, and sends
 * payloads either way.
 */
public final class DungeonTrainNet {

    /** Protocol version; both sides must agree on it. */
    private static final String VERSION = "1";

    private DungeonTrainNet() {}

    /** Registers each payload, by direction, on the payload-registration event. */
    public static void register(RegisterPayloadHandlersEvent event) {
        // Every payload below shares this one version string, so changing VERSION changes it for
        // all of them at once.
        PayloadRegistrar registrar = event.registrar(VERSION);
        // Server → client.
        registrar.playToClient(EditorRedstoneTntPacket.TYPE, EditorRedstoneTntPacket.STREAM_CODEC, EditorRedstoneTntPacket::handle);
        registrar.playToClient(LogRequestPromptPacket.TYPE, LogRequestPromptPacket.STREAM_CODEC, LogRequestPromptPacket::handle);
        registrar.playToClient(VariantHoverPacket.TYPE, VariantHoverPacket.STREAM_CODEC, VariantHoverPacket::handle);
        registrar.playToClient(ChallengesLockedPacket.TYPE, ChallengesLockedPacket.STREAM_CODEC, ChallengesLockedPacket::handle);
        registrar.playToClient(LiveCloseCallPacket.TYPE, LiveCloseCallPacket.STREAM_CODEC, LiveCloseCallPacket::handle);
        registrar.playToClient(WindProfilePacket.TYPE, WindProfilePacket.STREAM_CODEC, WindProfilePacket::handle);
        // Client → server.
        registrar.playToServer(LogRequestAnswerPacket.TYPE, LogRequestAnswerPacket.STREAM_CODEC, LogRequestAnswerPacket::handle);
        registrar.playToServer(LogRequestFromLivePacket.TYPE, LogRequestFromLivePacket.STREAM_CODEC, LogRequestFromLivePacket::handle);
        registrar.playToServer(BugReportLogsPacket.TYPE, BugReportLogsPacket.STREAM_CODEC, BugReportLogsPacket::handle);
        registrar.playToServer(BookBoostPacket.TYPE, BookBoostPacket.STREAM_CODEC, BookBoostPacket::handle);
        registrar.playToServer(BookPriorityPacket.TYPE, BookPriorityPacket.STREAM_CODEC, BookPriorityPacket::handle);
        registrar.playToServer(LiveGiftAcceptPacket.TYPE, LiveGiftAcceptPacket.STREAM_CODEC, LiveGiftAcceptPacket::handle);
        registrar.playToServer(ClientActionPacket.TYPE, ClientActionPacket.STREAM_CODEC, ClientActionPacket::handle);
        registrar.playToServer(TvSpawnPrefPacket.TYPE, TvSpawnPrefPacket.STREAM_CODEC, TvSpawnPrefPacket::handle);
    }

    /** Sends a payload from the client to the server. */
    public static void sendToServer(CustomPacketPayload payload) {
        // For client-side use; the payload must be one registered above with playToServer.
        PacketDistributor.sendToServer(payload);
    }

    /** Sends a payload from the server to one player. */
    public static void sendTo(ServerPlayer player, CustomPacketPayload payload) {
        // For server-side use; the payload must be registered with playToClient, such as
        // LogRequestPromptPacket or WindProfilePacket.
        PacketDistributor.sendToPlayer(player, payload);
    }
}
