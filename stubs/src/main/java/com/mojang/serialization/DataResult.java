// Stand-in for DataFixerUpper's DataResult: a decoded or encoded value, or an error with its message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public interface DataResult<R> {
    static <R> DataResult<R> success(R value) {
        return new Success<>(value);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message);
    }

    Optional<R> result();

    Optional<Error<R>> error();

    <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> next);

    default <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return flatMap(r -> success(f.apply(r)));
    }

    record Success<R>(R value) implements DataResult<R> {
        public Optional<R> result() {
            return Optional.of(value);
        }

        public Optional<Error<R>> error() {
            return Optional.empty();
        }

        public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> next) {
            return next.apply(value);
        }
    }

    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        public String message() {
            return messageSupplier.get();
        }

        public Optional<R> result() {
            return Optional.empty();
        }

        public Optional<Error<R>> error() {
            return Optional.of(this);
        }

        public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> next) {
            // Drops to a bare error; DataFixerUpper errors may carry a partial result that flatMap
            // still feeds on.
            return new Error<>(messageSupplier);
        }
    }
}
