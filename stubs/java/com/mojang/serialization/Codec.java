// Stand-in for DataFixerUpper's Codec: decodes serialized data (JSON through JsonOps); only what the mod and the stand-in call.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).map(s -> Pair.of(s, input));
        }
    };
    /**
     * Fractional or out-of-range numbers such as 1.5 or 3000000000 fail here, while DFU's
     * Codec.INT takes Number.intValue(), turning 1.5 into 1 and wrapping large values.
     */
    Codec<Integer> INT = number("int", BigDecimal::intValueExact);
    /**
     * Infinite or NaN values fail here through finite(), while DFU's Codec.DOUBLE returns
     * Number.doubleValue() unchecked.
     */
    Codec<Double> DOUBLE = number("double", n -> finite(n.doubleValue()));

    /** Decodes {@code input}; the second value of the pair is the input itself. */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = v -> v >= min && v <= max
            ? DataResult.success(v)
            : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]");
        return INT.flatXmap(check, check);
    }

    static <A> Codec<A> unit(Supplier<A> value) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return DataResult.success(Pair.of(value.get(), input));
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), b -> DataResult.success(from.apply(b)));
    }

    default <B> Codec<B> comapFlatMap(Function<? super A, ? extends DataResult<? extends B>> to,
                                      Function<? super B, ? extends A> from) {
        return flatXmap(to, b -> DataResult.success(from.apply(b)));
    }

    /** Exceptions thrown by {@code to} become DataResult errors. {@code from} is not used (nothing encodes). */
    default <B> Codec<B> flatXmap(Function<? super A, ? extends DataResult<? extends B>> to,
                                  Function<? super B, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<B, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> {
                    DataResult<? extends B> converted;
                    try {
                        converted = to.apply(p.getFirst());
                    } catch (RuntimeException e) {
                        return DataResult.error(() -> "Invalid value " + p.getFirst() + ": " + e.getMessage());
                    }
                    return converted.map(b -> Pair.<B, T>of(b, p.getSecond()));
                });
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(elements -> {
                    List<A> values = new ArrayList<>();
                    // This stops at the first bad element and returns only its error, while DFU's
                    // list codec goes on through every element and keeps the good ones as a
                    // partial result.
                    for (int i = 0; i < elements.size(); i++) {
                        DataResult<A> r = self.parse(ops, elements.get(i));
                        if (r.error().isPresent()) {
                            return withContext("Element " + i, r);
                        }
                        values.add(r.result().orElse(null));
                    }
                    return DataResult.success(Pair.of(Collections.unmodifiableList(values), input));
                });
            }
        };
    }

    /** Reads field {@code name} of an object; an error when it is missing or invalid. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> fields) {
                T value = fields.get(name);
                if (value == null) {
                    return DataResult.error(() -> "Missing field \"" + name + "\"");
                }
                return withContext("Field \"" + name + "\"", self.parse(ops, value));
            }
        };
    }

    /** Empty when the field is missing; an error when it is present but invalid. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> fields) {
                T value = fields.get(name);
                if (value == null) {
                    return DataResult.success(Optional.empty());
                }
                return withContext("Field \"" + name + "\"", self.parse(ops, value).map(Optional::ofNullable));
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), Optional::ofNullable);
    }

    /**
     * Reads field {@code typeKey} of an object with this codec, asks {@code codec} for the element codec of that
     * key and decodes the whole object with it (the type field is left in; map codecs ignore unknown fields).
     */
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends Codec<? extends E>> codec) {
        Codec<A> typeCodec = fieldOf(typeKey).codec();
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
                return typeCodec.parse(ops, input).flatMap(key -> {
                    Codec<? extends E> elementCodec;
                    try {
                        elementCodec = codec.apply(key);
                    } catch (RuntimeException e) {
                        return DataResult.error(() -> "Unknown " + typeKey + " " + key + ": " + e.getMessage());
                    }
                    if (elementCodec == null) {
                        return DataResult.error(() -> "Unknown " + typeKey + " " + key);
                    }
                    return elementCodec.decode(ops, input).map(p -> Pair.<E, T>of(p.getFirst(), p.getSecond()));
                });
            }
        };
    }

    private static <A> Codec<A> number(String name, Function<BigDecimal, A> convert) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).flatMap(n -> {
                    try {
                        return DataResult.success(Pair.of(convert.apply(new BigDecimal(n.toString())), input));
                    } catch (ArithmeticException | NumberFormatException e) {
                        return DataResult.error(() -> "Not a valid " + name + " (out of range or not whole): " + n);
                    }
                });
            }
        };
    }

    private static double finite(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            throw new ArithmeticException("not finite");
        }
        return value;
    }

    private static <R> DataResult<R> withContext(String context, DataResult<?> result) {
        if (result.error().isPresent()) {
            String message = result.error().get().message();
            return DataResult.error(() -> context + ": " + message);
        }
        @SuppressWarnings("unchecked")
        DataResult<R> same = (DataResult<R>) result;
        return same;
    }
}
