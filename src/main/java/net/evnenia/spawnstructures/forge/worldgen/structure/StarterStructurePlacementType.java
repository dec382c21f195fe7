/*
 * Structure placement that accepts a single chunk: the chunk recorded in world data once
 * generation has happened, and otherwise the chunk containing the shared structure position. It
 * adds only a salt to the base placement, with a codec that reads and writes that one field.
 */
package net.evnenia.spawnstructures.forge.worldgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.evnenia.spawnstructures.forge.SpawnStructuresForge;
import net.evnenia.spawnstructures.forge.data.GlobalVariables;
import net.evnenia.spawnstructures.forge.data.WorldData;

import org.jetbrains.annotations.NotNull;

/*
 * Placement type for the starter structure: it only places in the chunk
 * containing the chosen structure position, or, once the structure has
 * been generated, in the chunk recorded in the world data.
*/

public class StarterStructurePlacementType extends StructurePlacement {

    /**
     * Kept here because the codec's getter reads it back for serialisation.
     */
    private final int salt;

    public static final Codec<StarterStructurePlacementType> CODEC = RecordCodecBuilder.create((instance) -> {
        return instance.group(Codec.INT.fieldOf("salt").forGetter((placement) -> {
            return placement.salt;
        })).apply(instance, StarterStructurePlacementType::new);
    });

    public StarterStructurePlacementType(int salt) {
        // Zero locate offset, default frequency reduction at frequency 1.0 and no exclusion zone,
        // leaving the chunk test below to do the selecting.
        super(Vec3i.f_123288_, StructurePlacement.FrequencyReductionMethod.DEFAULT, 1.0F, salt, Optional.empty());
        this.salt = salt;
    }

    public int getSalt() {
        return this.salt;
    }

    @Override
    protected boolean m_214090_(@NotNull ChunkGeneratorStructureState state, int chunkX, int chunkZ) {

        // Get world data from level data
        WorldData worldData = WorldData.get(GlobalVariables.level);
        ChunkPos requestedChunkPos = new ChunkPos(chunkX, chunkZ);

        //check individual worldData
        if (worldData.isGenerated()) {
            // After generation the recorded chunk decides, so a later change to structPos does not
            // move the accepted chunk.
            return requestedChunkPos.equals(worldData.getGeneratedChunk());
        }
        else {
            return requestedChunkPos.equals(new ChunkPos(GlobalVariables.structPos));
        }
    }

    @Override
    public @NotNull StructurePlacementType<?> m_203443_() { // type
        // Returns the registered placement type that this placement reports as its own.
        return SpawnStructuresForge.STARTER_STRUCTURE_PLACEMENT_TYPE.get();
    }

}
