/*
 * Two static maps keyed by structure id, one for definitions and one for biome sets. The two
 * register overloads are chosen by argument type and fill different maps. clear empties both.
 */
package net.evnenia.spawnstructures.common.data.starterstructure;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.evnenia.spawnstructures.common.data.struct.StructureData;
import net.evnenia.spawnstructures.common.util.Logger;

/** Holds starter structure definitions and their biomes by id. */
public final class StarterStructure_Registry
{
	private static final Map<String, StructureData> DEFINITIONS = new HashMap<>();

	private static final Map<String, Set<String>> BIOMES = new HashMap<>();

	public static void clear()
	{
		DEFINITIONS.clear();
		BIOMES.clear();
	}

	public static void register(String id, StructureData data)
	{
		// Definition ids are stored lowercased, but get does not lowercase its argument, so
		// callers must look up with lowercase ids.
		DEFINITIONS.put(id.toLowerCase(), data);
		Logger.devLog("Starter Structure registered: " + id);
	}

	public static void register(String id, Set<String> biomes) { BIOMES.put(id, biomes); }

	public static StructureData get(String id) { return DEFINITIONS.get(id); }

	public static Set<String> getBiomes(String id) { return BIOMES.get(id); }

	/**
	 * Returns the live map, so changes made through it affect the registry.
	 */
	public static Map<String, StructureData> all() { return DEFINITIONS; }

	public static Map<String, Set<String>> allBiomes() { return BIOMES; }


}
