// Stand-in for DataFixerUpper's DataResult: a decoded value or an error message (no partial results); only what the mod and the stand-in call.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Error error;

    private DataResult(R value, Error error) {
        this.value = value;
        this.error = error;
    }

    public record Error(String message) {
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // The message is built at once here, while DFU keeps the supplier and calls it only when
        // the message is read.
        return new DataResult<>(null, new Error(message.get()));
    }

    public Optional<R> result() {
        return error == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<Error> error() {
        return Optional.ofNullable(error);
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> function) {
        return error == null ? success(function.apply(value)) : new DataResult<>(null, error);
    }

    public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> function) {
        return error == null ? function.apply(value) : new DataResult<>(null, error);
    }

    /**
     * allowPartial is ignored, since errors in this stub never carry a partial value.
     */
    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (error != null) {
            onError.accept(error.message());
            throw new RuntimeException(error.message());
        }
        return value;
    }

    @Override
    public String toString() {
        return error == null ? "DataResult[" + value + "]" : "DataResult[error: " + error.message() + "]";
    }
}
