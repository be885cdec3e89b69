// Stand-in for DataFixerUpper's MapCodec: one or more fields of a JSON object.
package com.mojang.serialization;

import java.util.function.BiConsumer;
import java.util.function.Function;

import com.google.gson.JsonObject;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class MapCodec<A> {
    private final Function<JsonObject, DataResult<A>> decoder;
    private final BiConsumer<A, JsonObject> encoder;

    /** Host side: fields from their two directions. */
    public MapCodec(Function<JsonObject, DataResult<A>> decoder, BiConsumer<A, JsonObject> encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }

    public DataResult<A> decode(JsonObject in) {
        return decoder.apply(in);
    }

    public void encode(A value, JsonObject out) {
        encoder.accept(value, out);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    /** The codec of a JSON object holding these fields. */
    public Codec<A> codec() {
        return new Codec<>(value -> {
            JsonObject out = new JsonObject();
            encode(value, out);
            return out;
        }, json -> json.isJsonObject() ? decode(json.getAsJsonObject()) : DataResult.error(() -> "Not a map: " + json));
    }
}
