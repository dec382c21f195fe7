// Stand-in for Minecraft's MultiNoiseBiomeSource: the biome whose climate point lies nearest.
package net.minecraft.world.level.biome;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.Holder;

public class MultiNoiseBiomeSource extends BiomeSource {
    private final List<? extends Holder<Biome>> biomes;

    public MultiNoiseBiomeSource(List<? extends Holder<Biome>> biomes) { this.biomes = biomes; }

    public Holder<Biome> m_204269_(Climate.TargetPoint point) {
        // Matched by squared distance to one point, depth ignored; Minecraft matches each biome's
        // parameter ranges, depth included.
        return biomes.stream().min(Comparator.comparingDouble(b -> b.m_203334_().climate().distanceSqr(point))).orElseThrow();
    }

    @Override
    public Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        return m_204269_(sampler.m_183445_(quartX, quartY, quartZ));
    }
}
