/*
 * Ships a report label, a spec text and a list of named log files as raw bytes from client to
 * server, then posts them through DiscordService on the server thread. The codec writes the two
 * strings, then a file count, then each file as name, byte length and bytes, and read undoes this
 * in the same order. The handler posts any label other than LogRequestManager.UPLOAD_LABEL right
 * away. For that label it hands the same post to LogRequestManager.acceptRequestedUpload as a
 * callback, so whether the post happens is left to the request bookkeeping there.
 */
package games.brennan.dungeontrain.net;

import games.brennan.discordpresence.discord.DiscordService;
import games.brennan.dungeontrain.logrequest.LogRequestManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** C→S: a bug report's system spec and log files, uploaded under {@code label}. */
public record BugReportLogsPacket(String label, String spec, List<LogBlob> logs) implements CustomPacketPayload {

    /** One log file: its name and its bytes as read from disk. */
    public record LogBlob(String name, byte[] data) {
    }

    public static final CustomPacketPayload.Type<BugReportLogsPacket> TYPE =
        new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("dungeontrain", "bug_report_logs"));

    public static final StreamCodec<FriendlyByteBuf, BugReportLogsPacket> STREAM_CODEC = StreamCodec.of(
        BugReportLogsPacket::write, BugReportLogsPacket::read);

    private static void write(FriendlyByteBuf buf, BugReportLogsPacket packet) {
        buf.writeUtf(packet.label);
        buf.writeUtf(packet.spec);
        // The count goes first so read can size its list and knows how many name/length/bytes
        // groups follow.
        buf.writeVarInt(packet.logs.size());
        for (LogBlob blob : packet.logs) {
            buf.writeUtf(blob.name);
            // Raw bytes carry no end marker, so each file's length is written before them for the
            // reader.
            buf.writeVarInt(blob.data.length);
            buf.writeBytes(blob.data);
        }
    }

    private static BugReportLogsPacket read(FriendlyByteBuf buf) {
        String label = buf.readUtf();
        String spec = buf.readUtf();
        // A count of 0 gives an empty log list, and the packet still carries the label and the
        // spec.
        int n = buf.readVarInt();
        List<LogBlob> logs = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            String name = buf.readUtf();
            // The array is sized from the written length, so readBytes takes exactly that file's
            // bytes and leaves the buffer at the next file's name.
            byte[] data = new byte[buf.readVarInt()];
            buf.readBytes(data);
            logs.add(new LogBlob(name, data));
        }
        return new BugReportLogsPacket(label, spec, logs);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The upload is one Discord post of the spec with the logs attached. A developer-request upload is let
     * through only for a request; any other label (a bug report) is posted as it comes.
     */
    public static void handle(BugReportLogsPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // The payload is registered play-to-server, so the context player is the sending
            // server player.
            ServerPlayer player = (ServerPlayer) ctx.player();
            // Only the label decides the route: every other label is posted at once, and only the
            // request label waits on the manager's callback.
            if (!LogRequestManager.UPLOAD_LABEL.equals(packet.label)) {
                DiscordService.get().postSurveyResponse(player, packet.label, packet.spec, packet.logs);
                return;
            }
            // The post is wrapped as a callback; if acceptRequestedUpload does not run it, nothing
            // is posted for this upload.
            LogRequestManager.acceptRequestedUpload(player, () -> DiscordService.get().postSurveyResponse(
                player, packet.label, packet.spec, packet.logs));
        });
    }
}
