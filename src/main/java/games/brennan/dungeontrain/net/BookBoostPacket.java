/*
 * Carries a boost request from client to server as two strings, and on the server adds one boost
 * to whatever book the sender holds in the main hand. recordOnHeldBook is shared with
 * BookPriorityPacket, which passes its own tag writer, so both requests get the same thread
 * handling, empty-hand check and log line. The book type and id travel through the codec, but they
 * are only written to the log and are never used to find the book.
 */
package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.narrative.BookBoostTag;

import java.util.function.Consumer;

import com.mojang.logging.LogUtils;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.slf4j.Logger;

/** C→S: the reader spends one boost on another author's book. */
public record BookBoostPacket(String bookType, String bookId) implements CustomPacketPayload {

    private static final Logger LOGGER = LogUtils.getLogger();

    public static final CustomPacketPayload.Type<BookBoostPacket> TYPE =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("dungeontrain", "book_boost"));

    /**
     * Type is written before id, and the reader reads them in the same order; readUtf without an
     * argument uses FriendlyByteBuf's default length cap.
     */
    public static final StreamCodec<FriendlyByteBuf, BookBoostPacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> { buf.writeUtf(packet.bookType); buf.writeUtf(packet.bookId); },
        buf -> new BookBoostPacket(buf.readUtf(), buf.readUtf())
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Called by the network layer as the handler registered in DungeonTrainNet; it only passes the
     * tag writer and the verb for the log.
     */
    public static void handle(BookBoostPacket packet, IPayloadContext ctx) {
        recordOnHeldBook(ctx, "boosted", packet.bookType, packet.bookId, BookBoostTag::add);
    }

    /** Records a book request on the sender's book, on the server thread. */
    static void recordOnHeldBook(IPayloadContext ctx, String what, String bookType, String bookId,
                                 Consumer<ItemStack> record) {
        // The lookup and the write are queued so they run on the server thread, where the player's
        // inventory may be changed.
        ctx.enqueueWork(() -> {
            // The book screen reads the book in hand, so that is the book the packet names.
            ItemStack book = ctx.player().getItemBySlot(EquipmentSlot.MAINHAND);
            // Any non-empty main-hand stack is written to; an empty hand drops the request with no
            // change and no log line.
            if (!book.isEmpty()) {
                record.accept(book);
                // what is the past-tense verb passed by the caller, such as "boosted" or
                // "prioritised", so one log format serves both packets.
                LOGGER.info("[DungeonTrain] {} {} book {}/{}", ctx.player().getName().getString(), what, bookType, bookId);
            }
        });
    }
}
