/*
 * Copies the Forge config values into CommonConfig_Values whenever the mod's config is loaded or
 * reloaded, so common code reads cached values rather than the Forge spec. Both handlers listen on
 * the mod event bus, act only for events whose config uses ForgeConfig_Builder.SPEC, and then run
 * the same caching step.
 */
package net.evnenia.spawnstructures.forge.config;

import java.util.List;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.evnenia.spawnstructures.common.config.CommonConfig_Values;
import net.evnenia.spawnstructures.common.util.Logger;

@Mod.EventBusSubscriber(modid = "spawnstructures", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ForgeConfig_Loader {

    @SubscribeEvent
    public static void onLoad(final ModConfigEvent.Loading configEvent) {
        // Config events can arrive for any config the mod registers, so this identity check
        // ignores every other spec.
        if (configEvent.getConfig().getSpec() != ForgeConfig_Builder.SPEC)
            return;

        CacheConfig();
        Logger.Log("Forge config loaded.");
    }

    @SubscribeEvent
    public static void onReload(final ModConfigEvent.Reloading configEvent) {
        if (configEvent.getConfig().getSpec() != ForgeConfig_Builder.SPEC)
            return;

        CacheConfig();
        Logger.Log("Forge config reloaded.");
    }

    /**
     * Must run after the spec has loaded, since each value is read from ForgeConfig_Builder. The
     * lists are copied with List.copyOf so later edits to the config lists do not reach the cache,
     * and a null element in either list would throw.
     */
    private static void CacheConfig() {
        CommonConfig_Values.cacheSetWorldSpawn(ForgeConfig_Builder.setWorldSpawn.get());
        CommonConfig_Values.cacheSpecifiedLocation(ForgeConfig_Builder.specifiedLocation.get());
        CommonConfig_Values.cacheSetBiome(ForgeConfig_Builder.setBiome.get());
        CommonConfig_Values.cacheBiomeExclusionList(List.copyOf(ForgeConfig_Builder.biomeExclusionList.get()));

        CommonConfig_Values.cacheIgnoreGameruleGenStructures(ForgeConfig_Builder.ignoreGameruleGenStructures.get());
        CommonConfig_Values.cacheIgnoreGameruleSpawnRadius(ForgeConfig_Builder.ignoreGameruleSpawnRadius.get());

        CommonConfig_Values.cacheSetSpawnRadius(ForgeConfig_Builder.setSpawnRadius.get());
        CommonConfig_Values.cacheSetPlayerSpawnAngle(ForgeConfig_Builder.setPlayerSpawnAngle.get());

        CommonConfig_Values.cacheSetStarterStructure(ForgeConfig_Builder.setStarterStructure.get());
        CommonConfig_Values.cacheStructureExclusionList(List.copyOf(ForgeConfig_Builder.structureExclusionList.get()));
    }
}
