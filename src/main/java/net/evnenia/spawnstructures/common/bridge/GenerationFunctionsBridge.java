package net.evnenia.spawnstructures.common.bridge;

import javax.annotation.Nullable;

import net.evnenia.spawnstructures.common.data.struct.HeightmapType;

public interface GenerationFunctionsBridge
{
	/**
	 Grabs the height of specified position of the ocean floor or world surface depending on heightmap
	 */
	@Nullable
	Integer getHeight(int x, int z, HeightmapType heightmap);

}
