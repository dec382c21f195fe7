package net.evnenia.spawnstructures.forge.mixin;

import com.mojang.datafixers.util.Either;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Function;

import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.evnenia.spawnstructures.common.config.CommonConfig_Values;
import net.evnenia.spawnstructures.common.data.GlobalVariables;
import net.evnenia.spawnstructures.common.util.Logger;
import net.evnenia.spawnstructures.forge.data.WorldData;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Takes over the structure-starts step while the world is not yet marked generated, if the
 * gamerule disables structures and the config overrides it.
 */
@Mixin(ChunkStatus.class)
public abstract class Mixin_ChunkStatus {
    @Shadow @Final public static ChunkStatus f_62315_;

    @Inject(method = "generate", at = @At("HEAD"), cancellable = true)
    private void injected(Executor executor, ServerLevel level, ChunkGenerator chunkGenerator, StructureTemplateManager structureTemplateManager, ThreadedLevelLightEngine lightEngine, Function<ChunkAccess, CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>>> task, List<ChunkAccess> cache, CallbackInfoReturnable<CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>>> cir) {
        // The cast through Object is needed because the mixin class is not a ChunkStatus at
        // compile time.
        ChunkStatus currentStatus = (ChunkStatus) (Object) this;

        // Only run structure generation if it matches the right conditions:
        // - Current Phase is STRUCTURE_STARTS
        // - generateStructures GameRule is false
        // - ignoreGameruleGenStructures Config variable is true
        // - The WorldData is ungenerated
        if (currentStatus == f_62315_ &&
                !GlobalVariables.generateStructures &&
                CommonConfig_Values.ignoreGameruleGenStructures() &&
                !WorldData.get(level).isGenerated()) {

            // Terminate for safety if something happened to cause structPos to go null
            if (net.evnenia.spawnstructures.forge.data.GlobalVariables.structPos == null) {
                Logger.LogError("structPos is null.");
                // Returning without setReturnValue lets the vanilla generate step run for this
                // chunk.
                return;
            }

            // Get the middle chunk of the ChunkAccess list
            ChunkAccess chunkAccess = cache.get(cache.size() / 2);

            // Generate the structure in the correct chunk
            chunkGenerator.m_255037_(level.m_9598_(), level.m_7726_().m_255415_(), level.m_215010_(), chunkAccess, structureTemplateManager);

            // Let the level know the chunk's structure starts are ready
            level.m_196557_(chunkAccess);

            // Advance the chunk's status, as the cancelled vanilla step would have done
            if (chunkAccess instanceof ProtoChunk protoChunk && !protoChunk.m_6415_().m_62427_(currentStatus))
                protoChunk.m_7150_(currentStatus);

            // Inject Return it is all done
            cir.setReturnValue(CompletableFuture.completedFuture(Either.left(chunkAccess)));
        }
    }
}
