// Stand-in for Minecraft's Mth: the two maths helpers the mod calls.
package net.minecraft.util;

import java.util.stream.IntStream;

public final class Mth {
    public static float m_14179_(float delta, float a, float b) { return a + delta * (b - a); }

    /** origin, then origin + step, origin - step, origin + 2 step, ... as long as they lie in [min, max). */
    public static IntStream m_216250_(int origin, int min, int max, int step) {
        IntStream.Builder out = IntStream.builder();
        if (origin >= min && origin < max) out.add(origin);
        for (int d = step; origin + d < max || origin - d >= min; d += step) {
            if (origin + d < max) out.add(origin + d);
            if (origin - d >= min) out.add(origin - d);
        }
        return out.build();
    }
}
