/*
 * Answers the common layer's height queries by reading a heightmap from GlobalVariables.level,
 * after converting the common HeightmapType through Converters; that static field must be set
 * before any call.
 */
package net.evnenia.spawnstructures.forge.bridge;

import net.evnenia.spawnstructures.common.bridge.GenerationFunctionsBridge;
import net.evnenia.spawnstructures.common.data.struct.HeightmapType;
import net.evnenia.spawnstructures.forge.data.GlobalVariables;
import net.evnenia.spawnstructures.forge.util.Converters;

public class ForgeGenerationFunctionsBridge implements GenerationFunctionsBridge {
    @Override public Integer getHeight(int x, int z, HeightmapType heightmap) {
        return GlobalVariables.level.m_6924_(Converters.toHeightmap(heightmap), x, z);
    }
}
