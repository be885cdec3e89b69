// Stand-in for DataFixerUpper's Products: grouped record fields, applied to the record's constructor.
package com.mojang.datafixers;

import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class Products {
    private Products() {
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> t1) {
        /**
         * The instance is ignored here; in DataFixerUpper the builder's applicative does the
         * combining.
         */
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function<T1, O> constructor) {
            return new RecordCodecBuilder<>(o -> o, new MapCodec<>(in -> t1.fields().decode(in).map(constructor),
                (o, out) -> t1.fields().encode(t1.getter().apply(o), out)));
        }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, BiFunction<T1, T2, O> constructor) {
            return new RecordCodecBuilder<>(o -> o, new MapCodec<>(
                in -> t1.fields().decode(in).flatMap(a -> t2.fields().decode(in).map(b -> constructor.apply(a, b))),
                (o, out) -> {
                    t1.fields().encode(t1.getter().apply(o), out);
                    t2.fields().encode(t2.getter().apply(o), out);
                }));
        }
    }
}
