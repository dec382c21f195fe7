/*
 * Static holder that forwards height queries to the GenerationFunctionsBridge last passed to set,
 * so set must run before any getHeight call.
 */
package net.evnenia.spawnstructures.common.bridge;

import net.evnenia.spawnstructures.common.data.struct.HeightmapType;

public class GenerationFunctions_Instance
{
	private static GenerationFunctionsBridge INSTANCE;

	public static void set(GenerationFunctionsBridge impl) { INSTANCE = impl; }

	public static Integer getHeight(int x, int z, HeightmapType heightmap)
	{ return INSTANCE.getHeight(x, z, heightmap); }
}
