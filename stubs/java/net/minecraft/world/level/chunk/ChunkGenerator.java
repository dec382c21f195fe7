// Stand-in for Minecraft's ChunkGenerator: terrain heights that follow the climate, and structure starts.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class ChunkGenerator {
    public static final int SEA_LEVEL = 63;

    private final BiomeSource biomeSource;
    private List<String> usedStructureSets;

    public ChunkGenerator(BiomeSource biomeSource) { this.biomeSource = biomeSource; }

    public BiomeSource m_62218_() { return biomeSource; }

    /** The first block above the solid ground: low where the climate is oceanic, higher inland. */
    public int terrainHeight(int x, int z, RandomState randomState) {
        Climate.TargetPoint point = randomState.m_224579_().m_183445_(QuartPos.m_175400_(x), 0, QuartPos.m_175400_(z));
        double continentalness = point.continentalness() / 10000.0D;
        double erosion = point.erosion() / 10000.0D;
        // Heights come from this fixed formula of continentalness and erosion rather than
        // Minecraft's density-function noise, and the level argument of the height methods is
        // ignored; for example continentalness -0.5 takes this branch and gives 40 + 0.5 * 20 =
        // 50, below sea level.
        if (continentalness < -0.35D) return (int) (40 + (continentalness + 1.0D) * 20);
        return Math.max(SEA_LEVEL + 1, (int) (SEA_LEVEL + 1 + (continentalness + 0.35D) * 30 - erosion * 5));
    }

    /** The generated block at a position: stone, then dirt, then the biome's top block; water up to the sea. */
    public BlockState blockAt(BlockPos pos, RandomState randomState) {
        int ground = terrainHeight(pos.m_123341_(), pos.m_123343_(), randomState);
        int y = pos.m_123342_();
        if (y >= ground) return (y < SEA_LEVEL ? Blocks.WATER : Blocks.AIR).m_49966_();
        if (y < ground - 4) return Blocks.f_50069_.m_49966_();
        if (y < ground - 1) return Blocks.f_50493_.m_49966_();
        Holder<Biome> biome = biomeSource.m_203407_(QuartPos.m_175400_(pos.m_123341_()), QuartPos.m_175400_(y), QuartPos.m_175400_(pos.m_123343_()), randomState.m_224579_());
        return biome.m_203334_().surface().m_49966_();
    }

    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        int ground = terrainHeight(x, z, randomState);
        return type.countsWater() ? Math.max(ground, SEA_LEVEL) : ground;
    }

    public int m_223221_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        return m_214096_(x, z, type, level, randomState);
    }

    public int m_223235_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        return m_214096_(x, z, type, level, randomState) - 1;
    }

    /** The ids of the structure sets that the last structure starts step went through, or null before any. */
    public List<String> usedStructureSets() { return usedStructureSets; }

    /**
     * Asks each structure set whether this chunk is its placement chunk, and if so lets its
     * structures find their generation point here.
     */
    public void m_255037_(RegistryAccess registryAccess, ChunkGeneratorStructureState state, StructureManager structureManager, ChunkAccess chunk, StructureTemplateManager templates) {
        ChunkPos pos = chunk.getPos();
        // Records the set ids for inspection, which Minecraft's ChunkGenerator does not do.
        usedStructureSets = state.possibleStructureSets().stream().map(set -> set.m_203543_().map(k -> k.m_135782_().toString()).orElse("?")).toList();
        for (Holder<StructureSet> set : state.possibleStructureSets()) {
            StructureSet structureSet = set.m_203334_();
            if (!structureSet.placement().isStructureChunk(state, pos.f_45578_, pos.f_45579_)) continue;
            // Entries are tried in list order and the first start wins, whereas Minecraft picks
            // among a set's entries at random by weight.
            for (StructureSet.StructureSelectionEntry entry : structureSet.structures()) {
                Structure structure = entry.structure().m_203334_();
                Structure.GenerationContext context = new Structure.GenerationContext(registryAccess, this, biomeSource,
                        state.randomState(), templates, state.seed(), pos, chunk, structure.biomes());
                StructureStart start = structure.generate(context);
                if (start != null) {
                    chunk.setStartForStructure(structure, start);
                    break;
                }
            }
        }
    }
}
