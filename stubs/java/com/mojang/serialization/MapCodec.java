// Stand-in for DataFixerUpper's MapCodec: decodes a value from the fields of an object; only what the mod and the stand-in call.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /** Decodes from the fields of an object (as returned by {@link DynamicOps#getMap}); unknown fields are ignored. */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> fields);

    /** A codec reading a whole object (an error when the input is not an object). */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(fields -> self.decode(ops, fields)).map(a -> Pair.of(a, input));
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** Exceptions thrown by {@code to} become DataResult errors. {@code from} is not used (nothing encodes). */
    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<B> decode(DynamicOps<T> ops, Map<String, T> fields) {
                return self.decode(ops, fields).flatMap(a -> {
                    try {
                        return DataResult.success(to.apply(a));
                    } catch (RuntimeException e) {
                        return DataResult.error(() -> "Invalid value " + a + ": " + e.getMessage());
                    }
                });
            }
        };
    }
}
