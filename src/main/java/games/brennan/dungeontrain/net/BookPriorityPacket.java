/*
 * Carries a request from client to server to make a book a priority book, as a type and an id. On
 * the server it reuses BookBoostPacket.recordOnHeldBook with BookPriorityTag::mark, so the flag is
 * set on the sender's main-hand book on the server thread, and an empty hand is ignored the same
 * way a boost request is.
 */
package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.narrative.BookPriorityTag;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** C→S: the author makes their own released book a priority book. */
public record BookPriorityPacket(String bookType, String bookId) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<BookPriorityPacket> TYPE =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("dungeontrain", "book_priority"));

    /**
     * Type, then id, in the same order both ways.
     */
    public static final StreamCodec<FriendlyByteBuf, BookPriorityPacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> { buf.writeUtf(packet.bookType); buf.writeUtf(packet.bookId); },
        buf -> new BookPriorityPacket(buf.readUtf(), buf.readUtf())
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BookPriorityPacket packet, IPayloadContext ctx) {
        // "prioritised" is the verb that appears in the server log; a repeat request sets the same
        // flag again.
        BookBoostPacket.recordOnHeldBook(ctx, "prioritised", packet.bookType, packet.bookId, BookPriorityTag::mark);
    }
}
