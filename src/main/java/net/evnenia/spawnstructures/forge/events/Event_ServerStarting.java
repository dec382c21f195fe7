package net.evnenia.spawnstructures.forge.events;

import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evnenia.spawnstructures.common.config.CommonConfig_Values;
import net.evnenia.spawnstructures.common.data.starterstructure.StarterStructure_Registry;
import net.evnenia.spawnstructures.common.data.struct.StructureData;
import net.evnenia.spawnstructures.common.util.Logger;
import net.evnenia.spawnstructures.forge.data.GlobalVariables;
import net.evnenia.spawnstructures.forge.data.WorldData;
import net.evnenia.spawnstructures.forge.functions.BiomeFunctions;
import net.evnenia.spawnstructures.forge.functions.GenerationFunctions;

/**
 * Runs on every level load, but only the overworld gets past the dimension check.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Event_ServerStarting {

    /**
     * When the overworld loads and the starter structure has not been generated yet, resolves the allowed biomes and
     * finds the starting location for the StarterStructure.
     *
     * @param event Forge Level.Load Event
     */
    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        // Non-server levels, such as the client's level in single player, return here.
        if (event.getLevel() instanceof ServerLevel sLevel) {
            // Other dimensions return here, so the globals always refer to the overworld.
            if (sLevel.m_46472_() != Level.f_46428_) {
                return;
            }
            GlobalVariables.level = sLevel;
            GlobalVariables.server = GlobalVariables.level.m_7654_();
            GlobalVariables.worldData = WorldData.get(GlobalVariables.level);
        } else {
            return;
        }


        // Stop if no level has been assigned.
        if (GlobalVariables.level == null) {
            Logger.LogError("Uh oh... something done gone wrong. Level returned null.");
            return;
        }

        // If the world is not generated, then run through the generation process.
        if (!(GlobalVariables.worldData.isGenerated())) {
            // The biome and tag id sets must be built before each structure's allowed biomes are
            // resolved below.
            BiomeFunctions.buildIdSets(GlobalVariables.level.m_9598_());

            for (Map.Entry<String, StructureData> entry : StarterStructure_Registry.all().entrySet()) {
                Set<String> allowed = net.evnenia.spawnstructures.common.functions.BiomeFunctions.resolveBiomeIdSet(
                        net.evnenia.spawnstructures.common.data.GlobalVariables.allBiomeIds,
                        net.evnenia.spawnstructures.common.data.GlobalVariables.allTagIds, entry.getValue().biomeTags(),
                        null
                );
                StarterStructure_Registry.register(entry.getKey(), allowed);
            }

            // Recorded before the spawn changes below, so it holds the world's own spawn.
            GlobalVariables.worldSpawnPos = GlobalVariables.level.m_220360_();
            Logger.Log("World Spawn Recorded: " + GlobalVariables.worldSpawnPos);

            // Get the world generation options, used to check whether structure generation is enabled.
            GlobalVariables.worldGenOptions = GlobalVariables.server.m_129910_().m_246337_();

            // Override the spawn radius gamerule if we're setting a custom radius.
            if (CommonConfig_Values.ignoreGameruleSpawnRadius()) {
                // Applied before the structure-generation gate, so the custom radius holds even
                // when structures are disabled.
                GlobalVariables.server.m_129900_().m_46170_(GameRules.f_46147_)
                        .m_151489_(CommonConfig_Values.setSpawnRadius(), GlobalVariables.server);
            }

            // If not ignoring the gamerule, and structure generation is disabled. Default to end game process.
            if (!CommonConfig_Values.ignoreGameruleGenStructures() && !(GlobalVariables.worldGenOptions.m_247749_())) {
                // generated stays false, so this whole branch runs again on the next load. The
                // world's own spawn is saved, so the server-started event does not move it to 0, 0, 0.
                GlobalVariables.genStructures = false;
                GlobalVariables.worldData.setSpawnPos(GlobalVariables.worldSpawnPos);
                return;
            }
            // Gets a new position from findStartingLocation().
            GlobalVariables.changePos = true;
            GlobalVariables.structPos = GenerationFunctions.findStartingLocation(GlobalVariables.level);
            Logger.devLog("StructPos found at: " + GlobalVariables.structPos);
            // Only the spawn position is saved here, and generated stays false.
            if (!(GlobalVariables.worldData.isGenerated()))
                GlobalVariables.worldData.setSpawnPos(GlobalVariables.structPos);
        } else {
            Logger.devLog("World Data already generated.");
        }
    }
}
