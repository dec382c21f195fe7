// Stand-in for Minecraft's ChunkGeneratorStructureState: the structure sets a generator may place.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class ChunkGeneratorStructureState {
    private final List<Holder<StructureSet>> f_254708_;
    private final RandomState randomState;
    private final long seed;

    public ChunkGeneratorStructureState(List<Holder<StructureSet>> structureSets, RandomState randomState, long seed) {
        this.f_254708_ = structureSets;
        this.randomState = randomState;
        this.seed = seed;
    }

    /**
     * Unfiltered here; Minecraft drops sets whose structures' biomes the biome source never
     * yields.
     */
    public List<Holder<StructureSet>> possibleStructureSets() {
        return this.f_254708_;
    }

    public RandomState randomState() { return randomState; }

    public long seed() { return seed; }
}
