// Stand-in for DataFixerUpper's RecordCodecBuilder: a record's codec built from its fields and constructor.
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> fields;

    /** Host side: a field of O read by the getter. */
    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> fields) {
        this.getter = getter;
        this.fields = fields;
    }

    public Function<O, F> getter() {
        return getter;
    }

    public MapCodec<F> fields() {
        return fields;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).fields.codec();
    }

    /** What the builder function is given: groups a record's fields. */
    public static final class Instance<O> {
        public <T1> Products.P1<O, T1> group(RecordCodecBuilder<O, T1> t1) {
            return new Products.P1<>(t1);
        }

        public <T1, T2> Products.P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
            return new Products.P2<>(t1, t2);
        }
    }
}
