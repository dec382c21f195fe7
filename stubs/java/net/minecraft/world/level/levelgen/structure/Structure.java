// Stand-in for Minecraft's Structure: a datapack structure that finds where it starts and builds its pieces.
package net.minecraft.world.level.levelgen.structure;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    public static final Codec<Structure> DIRECT_CODEC = BuiltInRegistries.STRUCTURE_TYPE.byNameCodec()
            .dispatch("type", Structure::m_213658_, type -> type.codec());

    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> m_226567_(RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.CODEC.forGetter(structure -> structure.settings);
    }

    public StructureSettings settings() { return settings; }

    /** Whether a biome is one that this structure's "biomes" setting names. */
    public Predicate<Holder<Biome>> biomes() { return settings::containsBiome; }

    protected abstract Optional<GenerationStub> m_214086_(GenerationContext context);

    public abstract StructureType<?> m_213658_();

    /**
     * The start of this structure in the context's chunk: null when no generation point is found, the
     * biome at the stub's position is not a valid one, or the stub builds no pieces.
     */
    public StructureStart generate(GenerationContext context) {
        Optional<GenerationStub> stub = m_214086_(context).filter(s -> isValidBiome(s, context));
        if (stub.isEmpty()) {
            return null;
        }
        PiecesContainer pieces = stub.get().m_226677_().m_192780_();
        return pieces.f_192741_().isEmpty() ? null : new StructureStart(pieces);
    }

    private static boolean isValidBiome(GenerationStub stub, GenerationContext context) {
        BlockPos pos = stub.position();
        return context.f_226630_().test(context.f_226623_().m_203407_(QuartPos.m_175400_(pos.m_123341_()),
                QuartPos.m_175400_(pos.m_123342_()), QuartPos.m_175400_(pos.m_123343_()), context.f_226624_().m_224579_()));
    }

    /** The shared settings of a structure file: which biomes, which generation step, how terrain adapts. */
    public record StructureSettings(String biomes, String step, String terrainAdaptation) {
        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.STRING.fieldOf("biomes").forGetter(StructureSettings::biomes),
                Codec.STRING.fieldOf("step").forGetter(StructureSettings::step),
                Codec.STRING.optionalFieldOf("terrain_adaptation", "none").forGetter(StructureSettings::terrainAdaptation)
        ).apply(instance, StructureSettings::new));

        /** "#ns:tag" names the biomes with that tag; "ns:id" names one biome. */
        public boolean containsBiome(Holder<Biome> biome) {
            if (biomes.startsWith("#")) {
                ResourceLocation tag = new ResourceLocation(biomes.substring(1));
                return biome.m_203616_().anyMatch(key -> key.f_203868_().equals(tag));
            }
            ResourceLocation id = new ResourceLocation(biomes);
            return biome.m_203543_().map(key -> key.m_135782_().equals(id)).orElse(false);
        }
    }

    public record GenerationContext(RegistryAccess f_226621_, ChunkGenerator f_226622_, BiomeSource f_226623_,
                                    RandomState f_226624_, StructureTemplateManager f_226625_, WorldgenRandom f_226626_,
                                    long f_226627_, ChunkPos f_226628_, LevelHeightAccessor f_226629_,
                                    Predicate<Holder<Biome>> f_226630_) {
        public GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource,
                                 RandomState randomState, StructureTemplateManager structureTemplateManager, long seed,
                                 ChunkPos chunkPos, LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {
            this(registryAccess, chunkGenerator, biomeSource, randomState, structureTemplateManager,
                    makeRandom(seed, chunkPos), seed, chunkPos, heightAccessor, validBiome);
        }

        /** A random for this seed and chunk: the seed mixed with the chunk's x and z. */
        private static WorldgenRandom makeRandom(long seed, ChunkPos chunkPos) {
            RandomSource base = RandomSource.m_216335_(seed);
            long a = base.nextLong() | 1L;
            long b = base.nextLong() | 1L;
            return new WorldgenRandom((long) chunkPos.f_45578_ * a ^ (long) chunkPos.f_45579_ * b ^ seed);
        }
    }

    /** Where a structure starts, and how to fill a builder with its pieces. */
    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
        public StructurePiecesBuilder m_226677_() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.accept(builder);
            return builder;
        }
    }
}
