// Stand-in for Minecraft's ByteBufCodecs: stream codecs for plain values and lists.
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {

    private ByteBufCodecs() {
    }

    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of(
            (buf, list) -> {
                FriendlyByteBuf.of(buf).writeVarInt(list.size());
                for (V v : list) {
                    codec.encode(buf, v);
                }
            },
            buf -> {
                int n = FriendlyByteBuf.of(buf).readVarInt();
                List<V> out = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    out.add(codec.decode(buf));
                }
                return out;
            });
    }
}
