// Stand-in for Minecraft's Climate: climate points and a sampler made of smooth functions of x and z.
package net.minecraft.world.level.biome;

import java.util.Random;

import net.minecraft.core.QuartPos;

public class Climate {
    public static long m_186779_(float value) { return (long) (value * 10000.0F); }

    public record TargetPoint(long temperature, long humidity, long continentalness, long erosion, long depth, long weirdness) {
        /** Squared distance to another point, depth left out. */
        public double distanceSqr(TargetPoint o) {
            double t = temperature - o.temperature, h = humidity - o.humidity, c = continentalness - o.continentalness;
            double e = erosion - o.erosion, w = weirdness - o.weirdness;
            return t * t + h * h + c * c + e * e + w * w;
        }
    }

    /**
     * Each parameter is a smooth wave of x and z, shifted by the seed, so that biomes form regions
     * some hundreds of blocks wide.
     */
    public static class Sampler {
        private final double[] shift = new double[10];

        public Sampler(long seed) {
            Random random = new Random(seed);
            for (int i = 0; i < shift.length; i++) shift[i] = random.nextDouble() * 10000.0D;
        }

        public TargetPoint m_183445_(int quartX, int quartY, int quartZ) {
            double x = QuartPos.toBlock(quartX);
            double z = QuartPos.toBlock(quartZ);
            return new TargetPoint(
                    m_186779_(wave(x, z, 0, 420, 530)),
                    m_186779_(wave(x, z, 2, 370, 290)),
                    m_186779_((float) (0.6 * Math.sin((x + shift[4]) / 800) + 0.4 * Math.cos((z + shift[5]) / 650))),
                    m_186779_(wave(x, z, 6, 500, 470)),
                    0L,
                    m_186779_(wave(x, z, 8, 450, 390)));
        }

        private float wave(double x, double z, int i, double spanX, double spanZ) {
            return (float) (Math.sin((x + shift[i]) / spanX) * Math.cos((z + shift[i + 1]) / spanZ));
        }
    }
}
