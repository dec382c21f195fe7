// Stand-in for Minecraft's Pools: the key of the empty template pool, and that pool itself.
package net.minecraft.data.worldgen;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public final class Pools {
    public static final ResourceKey<StructureTemplatePool> f_127186_ =
            ResourceKey.m_135785_(Registries.f_256948_, new ResourceLocation("minecraft", "empty"));

    /** Registers minecraft:empty: a pool with no elements that falls back to itself. */
    public static void bootstrap(Registry<StructureTemplatePool> pools) {
        pools.register(f_127186_, new StructureTemplatePool(pools.holderFor(f_127186_), List.of()));
    }
}
