// Stand-in for Minecraft's StructurePlacement: decides which chunks a structure set may start in.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public abstract class StructurePlacement {
    public static final Codec<StructurePlacement> CODEC = BuiltInRegistries.STRUCTURE_PLACEMENT.byNameCodec()
            .dispatch("type", StructurePlacement::m_203443_, type -> type.codec());

    private final Vec3i locateOffset;
    private final FrequencyReductionMethod frequencyReductionMethod;
    private final float frequency;
    private final int salt;
    private final Optional<ExclusionZone> exclusionZone;

    protected StructurePlacement(Vec3i locateOffset, FrequencyReductionMethod frequencyReductionMethod, float frequency,
                                 int salt, Optional<ExclusionZone> exclusionZone) {
        this.locateOffset = locateOffset;
        this.frequencyReductionMethod = frequencyReductionMethod;
        this.frequency = frequency;
        this.salt = salt;
        this.exclusionZone = exclusionZone;
    }

    /** A chunk qualifies when it passes the frequency draw (always, at 1.0) and the placement's own rule. */
    public boolean isStructureChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        if (frequency < 1.0F && !frequencyReductionMethod.shouldGenerate(state.seed(), salt, chunkX, chunkZ, frequency)) {
            return false;
        }
        return m_214090_(state, chunkX, chunkZ);
    }

    protected abstract boolean m_214090_(ChunkGeneratorStructureState state, int chunkX, int chunkZ);

    public abstract StructurePlacementType<?> m_203443_();

    public enum FrequencyReductionMethod {
        DEFAULT;

        /** A draw seeded by the level seed, the salt and the chunk, kept with probability frequency. */
        public boolean shouldGenerate(long seed, int salt, int chunkX, int chunkZ, float frequency) {
            long mixed = seed + salt + (long) chunkX * 341873128712L + (long) chunkZ * 132897987541L;
            return RandomSource.m_216335_(mixed).m_188501_() < frequency;
        }
    }

    /** Keeps a set away from the chunks of another set; carried along, not applied. */
    public record ExclusionZone(Holder<StructureSet> otherSet, int chunkCount) {
    }
}
