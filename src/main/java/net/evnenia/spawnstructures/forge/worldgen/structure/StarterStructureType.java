/*
 * Defines a structure whose codec reads a start pool, a size and a maximum distance from center.
 * Generation first rejects chunks whose terrain is too high, then hands piece placement to
 * StarterStructureJigsaw.addPieces. When pieces are produced, it records the chunk, a shared spawn
 * position and a computed spawn angle in WorldData, then passes the same position and angle to the
 * shared level. It reads level, spawnPos and structureRotation from GlobalVariables, so their
 * values at call time decide what is recorded.
 */
package net.evnenia.spawnstructures.forge.worldgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.evnenia.spawnstructures.common.config.CommonConfig_Values;
import net.evnenia.spawnstructures.common.data.struct.SpawnOrientation;
import net.evnenia.spawnstructures.forge.SpawnStructuresForge;
import net.evnenia.spawnstructures.forge.data.GlobalVariables;
import net.evnenia.spawnstructures.forge.data.WorldData;
import net.evnenia.spawnstructures.forge.util.Converters;

import org.jetbrains.annotations.NotNull;

public class StarterStructureType extends Structure {

    private final Holder<StructureTemplatePool> startPool;
    private final int size;
    private final int maxDistanceFromCenter;

    /**
     * Out-of-range values, such as a size of 21, fail decoding instead of being clamped. The
     * fields must stay in constructor parameter order because apply passes them by position.
     */
    public static final Codec<StarterStructureType> CODEC = RecordCodecBuilder.<StarterStructureType>mapCodec((instance) -> {
        return instance.group(m_226567_(instance), StructureTemplatePool.f_210555_.fieldOf("start_pool").forGetter((structure) -> {
            return structure.startPool;
        }), Codec.intRange(0, 20).fieldOf("size").forGetter((structure) -> {
            return structure.size;
        }), Codec.intRange(1, 64).fieldOf("max_distance_from_center").forGetter((structure) -> {
            return structure.maxDistanceFromCenter;
        })).apply(instance, StarterStructureType::new);
    }).codec();

    protected StarterStructureType(StructureSettings settings, Holder<StructureTemplatePool> startPool, int size, int maxDistanceFromCenter) {
        super(settings);
        this.startPool = startPool;
        this.size = size;
        this.maxDistanceFromCenter = maxDistanceFromCenter;
    }

    // Only generate where the surface at the chunk's corner is below y=280
    private static boolean extraSpawningChecks(Structure.GenerationContext ctx)
    {
        ChunkPos chunkpos = ctx.f_226628_();
        // The comparison is strict, so a height of exactly 280 rejects the chunk.
        return (ctx.f_226622_().m_223235_(chunkpos.m_45604_(), chunkpos.m_45605_(), Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ctx.f_226629_(), ctx.f_226624_()) < 280);
    }
    @Override @NotNull
    protected Optional<GenerationStub> m_214086_(@NotNull GenerationContext ctx)
    {
        if(!extraSpawningChecks(ctx))
            return Optional.empty();

        Optional<GenerationStub> result = StarterStructureJigsaw.addPieces(ctx, this.size, false, this.maxDistanceFromCenter);

        // An empty result skips all recording, so nothing is written for a chunk where no pieces
        // fit.
        if(result.isPresent())
        {
            WorldData data = WorldData.get(GlobalVariables.level);
            ChunkPos pos = ctx.f_226628_();
            // The configured orientation turns the structure's own facing, after rotation by the
            // placement rotation, into an angle, so the spawn facing follows how the structure was
            // rotated.
            float spawnAngle = CommonConfig_Values.setPlayerSpawnAngle().getFacing(
                    net.evnenia.spawnstructures.common.data.GlobalVariables.structure.orientation().rotate(Converters.toStructureRotation(GlobalVariables.structureRotation)).getFacing()
            );
            // The last argument records whether the configured orientation is RANDOM.
            data.setGenerated(pos, GlobalVariables.spawnPos, spawnAngle, CommonConfig_Values.setPlayerSpawnAngle().equals(SpawnOrientation.RANDOM));
            GlobalVariables.level.m_8733_(GlobalVariables.spawnPos, spawnAngle);
        }
        return result;
    }

    @Override @NotNull
    public StructureType<?> m_213658_()
    {
        // Returns the registered type object rather than a new instance.
        return SpawnStructuresForge.STARTER_STRUCTURE_TYPE.get();
    }
}
