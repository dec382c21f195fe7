// Stand-in for DataFixerUpper's Either: holds a left or a right value; only what the mod and the stand-in call.
package com.mojang.datafixers.util;

import java.util.Optional;

public final class Either<L, R> {
    private final boolean isLeft;
    private final Object value;

    private Either(boolean isLeft, Object value) {
        this.isLeft = isLeft;
        this.value = value;
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(true, value);
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<>(false, value);
    }

    @SuppressWarnings("unchecked")
    public Optional<L> left() {
        return isLeft ? Optional.ofNullable((L) value) : Optional.empty();
    }

    @SuppressWarnings("unchecked")
    public Optional<R> right() {
        return isLeft ? Optional.empty() : Optional.ofNullable((R) value);
    }
}
