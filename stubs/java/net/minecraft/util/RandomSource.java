// Stand-in for Minecraft's RandomSource: a seeded random over java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216335_(long seed) { return new Simple(seed); }

    float m_188501_();

    int m_188503_(int bound);

    long nextLong();

    class Simple implements RandomSource {
        private final Random random;

        /**
         * Unlike Minecraft's seeded source, this never throws when two threads use it.
         */
        public Simple(long seed) { this.random = new Random(seed); }

        @Override public float m_188501_() { return random.nextFloat(); }

        @Override public int m_188503_(int bound) { return random.nextInt(bound); }

        @Override public long nextLong() { return random.nextLong(); }
    }
}
