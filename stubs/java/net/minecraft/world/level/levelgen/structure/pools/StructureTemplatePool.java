// Stand-in for Minecraft's StructureTemplatePool: weighted pool elements with a fallback pool.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.ArrayList;
import java.util.List;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class StructureTemplatePool {
    private static final Codec<Pair<StructurePoolElement, Integer>> WEIGHTED_ELEMENT = RecordCodecBuilder.create(
            instance -> instance.group(
                    StructurePoolElement.CODEC.fieldOf("element").forGetter(Pair::getFirst),
                    Codec.intRange(1, 150).fieldOf("weight").forGetter(Pair::getSecond)
            ).apply(instance, Pair::of));

    public static final Codec<StructureTemplatePool> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            RegistryFileCodec.create(Registries.f_256948_).fieldOf("fallback").forGetter(StructureTemplatePool::m_254935_),
            WEIGHTED_ELEMENT.listOf().fieldOf("elements").forGetter(pool -> pool.rawTemplates)
    ).apply(instance, StructureTemplatePool::new));

    public static final Codec<Holder<StructureTemplatePool>> f_210555_ = RegistryFileCodec.create(Registries.f_256948_);

    private final Holder<StructureTemplatePool> fallback;
    private final List<Pair<StructurePoolElement, Integer>> rawTemplates;
    /** Each element repeated as many times as its weight. */
    private final List<StructurePoolElement> templates = new ArrayList<>();

    public StructureTemplatePool(Holder<StructureTemplatePool> fallback, List<Pair<StructurePoolElement, Integer>> rawTemplates) {
        this.fallback = fallback;
        this.rawTemplates = List.copyOf(rawTemplates);
        for (Pair<StructurePoolElement, Integer> entry : rawTemplates) {
            for (int i = 0; i < entry.getSecond(); i++) {
                templates.add(entry.getFirst());
            }
        }
    }

    /** An element drawn by weight; the empty element when the pool holds none. */
    public StructurePoolElement m_227355_(RandomSource random) {
        return templates.isEmpty() ? EmptyPoolElement.f_210175_ : templates.get(random.m_188503_(templates.size()));
    }

    /** The weighted elements in random order. */
    public List<StructurePoolElement> m_227362_(RandomSource random) {
        List<StructurePoolElement> shuffled = new ArrayList<>(templates);
        for (int i = shuffled.size() - 1; i > 0; i--) {
            int j = random.m_188503_(i + 1);
            shuffled.set(i, shuffled.set(j, shuffled.get(i)));
        }
        return shuffled;
    }

    public int m_210590_() { return templates.size(); }

    public Holder<StructureTemplatePool> m_254935_() { return fallback; }

    /** The greatest height of the pool's elements. */
    public int m_227357_(StructureTemplateManager templateManager) {
        int max = 0;
        for (Pair<StructurePoolElement, Integer> entry : rawTemplates) {
            // Minecraft skips the empty element here and caches the result; this stub scans every
            // entry on each call, and an empty element adds a span of 0.
            max = Math.max(max, entry.getFirst().m_214015_(templateManager, BlockPos.f_121853_, Rotation.NONE).getYSpan());
        }
        return max;
    }

    public enum Projection {
        RIGID("rigid"),
        /**
         * Minecraft's TERRAIN_MATCHING carries a gravity processor that drops blocks onto the
         * surface heightmap; this stub's projections carry no processors.
         */
        TERRAIN_MATCHING("terrain_matching");

        public static final Codec<Projection> CODEC = Codec.STRING.comapFlatMap(name -> {
            for (Projection projection : values()) {
                if (projection.name.equals(name)) {
                    return DataResult.success(projection);
                }
            }
            return DataResult.error(() -> "Unknown projection: " + name);
        }, projection -> projection.name);

        private final String name;

        Projection(String name) {
            this.name = name;
        }

        public String getName() { return name; }
    }
}
