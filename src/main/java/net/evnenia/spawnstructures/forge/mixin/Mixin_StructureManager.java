/*
 * Forces structure generation on when the world's generateStructures flag is false and the config
 * says to ignore that gamerule.
 */
package net.evnenia.spawnstructures.forge.mixin;

import net.minecraft.world.level.StructureManager;
import net.evnenia.spawnstructures.common.config.CommonConfig_Values;
import net.evnenia.spawnstructures.common.data.GlobalVariables;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(StructureManager.class)
public class Mixin_StructureManager {
    @Inject(method = "shouldGenerateStructures", at = @At("HEAD"), cancellable = true)
    private void injected(CallbackInfoReturnable<Boolean> cir) {
        if (!GlobalVariables.generateStructures && CommonConfig_Values.ignoreGameruleGenStructures()) {
            // Setting the return value at HEAD of a cancellable injection skips the original
            // method; in any other case the original method runs as usual.
            cir.setReturnValue(true);
        }
    }
}
