/*
 * Narrows the structure sets that the chunk generator's structure state reports when the structure
 * flag is off but the config says to ignore it. After possibleStructureSets returns, the hook
 * swaps its result for a list holding only the sets whose registry key is
 * spawnstructures:starter_structures. Only those sets then remain as candidates while the
 * StructureManager hook forces structure generation on.
 */
package net.evnenia.spawnstructures.forge.mixin;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.evnenia.spawnstructures.common.config.CommonConfig_Values;
import net.evnenia.spawnstructures.common.data.GlobalVariables;
import net.evnenia.spawnstructures.common.util.Logger;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChunkGeneratorStructureState.class)
public class Mixin_ChunkGeneratorStructureState {
    @Shadow @Final private List<Holder<StructureSet>> f_254708_;

    @Inject(method = "possibleStructureSets", at = @At("RETURN"), cancellable = true)
    private void injected(CallbackInfoReturnable<List<Holder<StructureSet>>> cir) {
        // Both conditions must hold; otherwise the list the original method returned is left
        // unchanged.
        if (!GlobalVariables.generateStructures && CommonConfig_Values.ignoreGameruleGenStructures()) {

            // Cache the Structure Sets if not cached already
            if (net.evnenia.spawnstructures.forge.data.GlobalVariables.starterStructureSet == null) {
                // The filter runs once, and its result is kept in a shared static field for every
                // later call; sets without a key are dropped by orElse(false).
                net.evnenia.spawnstructures.forge.data.GlobalVariables.starterStructureSet = f_254708_.stream()
                        .filter(set -> set.m_203543_().map(key -> key.m_135782_().equals(
                                new ResourceLocation("spawnstructures", "starter_structures"))).orElse(false))
                        .toList();

                Logger.devLog("StructureSets filtered to " + net.evnenia.spawnstructures.forge.data.GlobalVariables.starterStructureSet.size() + " structure sets.");
                // No structure set matches the ID when the datapack is missing; the list is then empty.
                if (!net.evnenia.spawnstructures.forge.data.GlobalVariables.starterStructureSet.isEmpty())
                    Logger.devLog("StructureSets: " + net.evnenia.spawnstructures.forge.data.GlobalVariables.starterStructureSet.get(0).m_203334_());
            }

            // Inject Return
            cir.setReturnValue(net.evnenia.spawnstructures.forge.data.GlobalVariables.starterStructureSet);
        }
    }
}
