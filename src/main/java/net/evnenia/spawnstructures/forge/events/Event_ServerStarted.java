/*
 * Runs when the server has started: caches the overworld and its WorldData in GlobalVariables,
 * then sets the overworld spawn to the saved spawn position with an angle from getSpawnAngle. The
 * position always comes from WorldData, so with nothing stored it is 0, 0, 0.
 */
package net.evnenia.spawnstructures.forge.events;

import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evnenia.spawnstructures.common.config.CommonConfig_Values;
import net.evnenia.spawnstructures.common.data.struct.SpawnOrientation;
import net.evnenia.spawnstructures.common.data.struct.StructureRotation;
import net.evnenia.spawnstructures.common.util.Logger;
import net.evnenia.spawnstructures.forge.data.GlobalVariables;
import net.evnenia.spawnstructures.forge.data.WorldData;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Event_ServerStarted {

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        GlobalVariables.level = event.getServer().m_129783_();
        GlobalVariables.worldData = WorldData.get(GlobalVariables.level);

        // The configured angle, falling back to NORTH's facing, only matters while the world is
        // not yet generated.
        float angle = getSpawnAngle(CommonConfig_Values.setPlayerSpawnAngle().getFacing(StructureRotation.NORTH.getFacing()));
        GlobalVariables.level.m_8733_(GlobalVariables.worldData.getSpawnPos(), angle);
        Logger.devLog("[Server Started Event] Set Spawn Position: " + GlobalVariables.level.m_220360_());
    }

    /**
     * Saved data wins once generated: random flag set gives a fresh random angle on every start,
     * otherwise the stored angle; before generation the config value passes through unchanged.
     */
    private static float getSpawnAngle(float configSpawnAngle) {
        // If the world has already been generated, default to the SavedData value versus the config. If the saved angle
        // is marked random, then pick a new random one.
        if (GlobalVariables.worldData.isGenerated()) {
            if (GlobalVariables.worldData.isAngleRandom()) {
                return SpawnOrientation.newRandom();
            } else {
                return GlobalVariables.worldData.getSpawnAngle();
            }
        } else {
            return configSpawnAngle;
        }
    }
}
