// Stand-in for DataFixerUpper's Codec: turns a value into its Gson JSON form and back; a wrong shape
// decodes as an error.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class Codec<A> {
    public static final Codec<String> STRING = new Codec<>(JsonPrimitive::new,
        json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()
            ? DataResult.success(json.getAsString()) : DataResult.error(() -> "Not a string: " + json));
    public static final Codec<Integer> INT = new Codec<>(JsonPrimitive::new,
        json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()
            ? DataResult.success(json.getAsInt()) : DataResult.error(() -> "Not a number: " + json));

    private final Function<A, JsonElement> writer;
    private final Function<JsonElement, DataResult<A>> reader;

    /** Host side: a codec from its two directions. */
    public Codec(Function<A, JsonElement> writer, Function<JsonElement, DataResult<A>> reader) {
        this.writer = writer;
        this.reader = reader;
    }

    public DataResult<A> parse(JsonOps ops, JsonElement input) {
        // The ops argument is ignored and input is always Gson JSON; DataFixerUpper's codecs
        // decode through the DynamicOps they are given.
        return reader.apply(input);
    }

    public DataResult<JsonElement> encodeStart(JsonOps ops, A value) {
        return DataResult.success(writer.apply(value));
    }

    public static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return new Codec<>(map -> {
            JsonObject out = new JsonObject();
            map.forEach((k, v) -> out.add(keys.writer.apply(k).getAsString(), values.writer.apply(v)));
            return out;
        }, json -> {
            if (!json.isJsonObject()) {
                return DataResult.error(() -> "Not a map: " + json);
            }
            DataResult<Map<K, V>> out = DataResult.success(new LinkedHashMap<>());
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                out = out.flatMap(m -> keys.reader.apply(new JsonPrimitive(e.getKey()))
                    .flatMap(k -> values.reader.apply(e.getValue()).map(v -> {
                        m.put(k, v);
                        return m;
                    })));
            }
            return out.map(Collections::unmodifiableMap);
        });
    }

    public Codec<List<A>> listOf() {
        return new Codec<>(list -> {
            JsonArray out = new JsonArray();
            list.forEach(v -> out.add(writer.apply(v)));
            return out;
        }, json -> {
            if (!json.isJsonArray()) {
                return DataResult.error(() -> "Not a list: " + json);
            }
            DataResult<List<A>> out = DataResult.success(new ArrayList<>());
            for (JsonElement e : json.getAsJsonArray()) {
                out = out.flatMap(list -> reader.apply(e).map(v -> {
                    list.add(v);
                    return list;
                }));
            }
            return out.map(List::copyOf);
        });
    }

    public <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return new Codec<>(s -> writer.apply(from.apply(s)), json -> reader.apply(json).map(to));
    }

    /** A record field that decodes as {@code defaultValue} when absent and is left out when it holds it. */
    public MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(in -> in.has(name) && !in.get(name).isJsonNull()
            ? reader.apply(in.get(name)) : DataResult.success(defaultValue),
            (value, out) -> {
                if (!Objects.equals(value, defaultValue)) {
                    out.add(name, writer.apply(value));
                }
            });
    }
}
