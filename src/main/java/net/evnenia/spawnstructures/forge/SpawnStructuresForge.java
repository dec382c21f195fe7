/*
 * Forge entry point whose constructor runs once when Forge loads the mod and wires everything in a
 * fixed order. It attaches three deferred registries, for the starter structure type, its
 * placement type and the adaptive substrate processor, to the mod event bus. It then migrates and
 * registers the common config and initialises the shared code. Next it installs the Forge bridges
 * for generation and biome search, and last it registers the built-in starter structures and loads
 * custom ones from the config directory.
 */
package net.evnenia.spawnstructures.forge;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;
import net.evnenia.spawnstructures.common.SpawnStructuresCommon;
import net.evnenia.spawnstructures.common.bridge.BiomeSearch_Instance;
import net.evnenia.spawnstructures.common.bridge.GenerationFunctions_Instance;
import net.evnenia.spawnstructures.common.data.starterstructure.StarterStructure_CustomLoader;
import net.evnenia.spawnstructures.common.data.starterstructure.StarterStructure_Defaults;
import net.evnenia.spawnstructures.forge.bridge.ForgeBiomeSearchBridge;
import net.evnenia.spawnstructures.forge.bridge.ForgeGenerationFunctionsBridge;
import net.evnenia.spawnstructures.forge.config.ForgeConfig_Builder;
import net.evnenia.spawnstructures.forge.config.ForgeConfig_Migrator;
import net.evnenia.spawnstructures.forge.worldgen.processor.AdaptiveSubstrate;
import net.evnenia.spawnstructures.forge.worldgen.structure.StarterStructurePlacementType;
import net.evnenia.spawnstructures.forge.worldgen.structure.StarterStructureType;

@Mod(SpawnStructuresForge.MOD_ID)
public class SpawnStructuresForge {
    public static final String MOD_ID = "spawnstructures";
    /**
     * Gives spawnstructures-common.toml, the one file name passed both to the migrator and to
     * Forge's config registration.
     */
    public static final String CONFIG_NAME = MOD_ID + "-common.toml";

    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES = DeferredRegister.create(Registries.STRUCTURE_TYPE, MOD_ID);
    public static final DeferredRegister<StructurePlacementType<?>> PLACEMENT_TYPES = DeferredRegister.create(Registries.STRUCTURE_PLACEMENT, MOD_ID);
    public static final DeferredRegister<StructureProcessorType<?>> PROCESSOR_TYPES = DeferredRegister.create(Registries.STRUCTURE_PROCESSOR, MOD_ID);

    /**
     * Forge calls the outer supplier at registration time; the inner lambda is the StructureType
     * itself, whose only job is to return the codec.
     */
    public static final RegistryObject<StructureType<StarterStructureType>> STARTER_STRUCTURE_TYPE =
            STRUCTURE_TYPES.register("starter_structure", () -> () -> StarterStructureType.CODEC);
    public static final RegistryObject<StructurePlacementType<StarterStructurePlacementType>> STARTER_STRUCTURE_PLACEMENT_TYPE =
            PLACEMENT_TYPES.register("starter_structure_placement", () -> () -> StarterStructurePlacementType.CODEC);
    public static final RegistryObject<StructureProcessorType<AdaptiveSubstrate>> ADAPTIVE_SUBSTRATE =
            PROCESSOR_TYPES.register("adaptive_substrate", () -> () -> AdaptiveSubstrate.CODEC);

    public SpawnStructuresForge() {
        // The deferred registries only create their entries if they are attached to the mod event
        // bus here, before the registry events fire.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        STRUCTURE_TYPES.register(modBus);
        PLACEMENT_TYPES.register(modBus);
        PROCESSOR_TYPES.register(modBus);

        // The file is brought up to date before Forge reads it with the spec.
        ForgeConfig_Migrator.updateConfig(CONFIG_NAME);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ForgeConfig_Builder.SPEC, CONFIG_NAME);

        SpawnStructuresCommon.init();
        GenerationFunctions_Instance.set(new ForgeGenerationFunctionsBridge());
        BiomeSearch_Instance.set(new ForgeBiomeSearchBridge());

        StarterStructure_Defaults.register();
        // Runs after the built-ins are registered, against the game's config directory.
        StarterStructure_CustomLoader.loadCustomConfigs(FMLPaths.CONFIGDIR.get());
    }
}
