/*
 * Copies a boolean from the server's world data into GlobalVariables.generateStructures at the
 * start of createLevels. The flag is thus set before levels and their chunks are built, and the
 * structure hooks that read it see the world's setting.
 */
package net.evnenia.spawnstructures.forge.mixin;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.world.level.storage.WorldData;
import net.evnenia.spawnstructures.common.data.GlobalVariables;
import net.evnenia.spawnstructures.common.util.Logger;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public class Mixin_MinecraftServer {
    @Shadow @Final protected WorldData f_129749_;

    @Inject(method="createLevels", at = @At("HEAD"))
    private void injected(ChunkProgressListener pListener, CallbackInfo ci) {
        GlobalVariables.generateStructures = f_129749_.m_246337_().m_247749_();
        Logger.devLog("Generate Structures = " + GlobalVariables.generateStructures);
    }
}
