/*
 * Static cache of configuration values. Each value is written once through a cache method and then
 * read through the matching getter. Plain values are stored as given. The biome setting and both
 * exclusion lists are first normalized into lowercase, comma-split, deduplicated tag lists. Until
 * a cache method runs, its getter returns null, false or 0. Getters hand out the stored list
 * itself, not a copy.
 */
package net.evnenia.spawnstructures.common.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.evnenia.spawnstructures.common.data.struct.SpawnOrientation;
import net.evnenia.spawnstructures.common.data.struct.StructureSelection;

public final class CommonConfig_Values
{
	private static boolean setWorldSpawn;
	private static String specifiedLocation;
	/**
	 * Holds either the single sentinel entry "ANY" (upper case) or lowercase deduplicated entries
	 * whose order is not kept.
	 */
	private static List<String> setBiome;
	private static List<String> biomeExclusionList;
	private static boolean ignoreGameruleGenStructures;
	private static boolean ignoreGameruleSpawnRadius;
	private static int setSpawnRadius;
	private static SpawnOrientation setPlayerSpawnAngle;
	private static StructureSelection setStarterStructure;
	private static List<String> structureExclusionList;


	public static boolean setWorldSpawn() { return setWorldSpawn; }

	public static String specifiedLocation() { return specifiedLocation; }

	public static List<String> setBiome() { return setBiome; }

	public static List<String> biomeExclusionList() { return biomeExclusionList; }

	public static boolean ignoreGameruleGenStructures() { return ignoreGameruleGenStructures; }

	public static boolean ignoreGameruleSpawnRadius() { return ignoreGameruleSpawnRadius; }

	public static int setSpawnRadius() { return setSpawnRadius; }

	public static SpawnOrientation setPlayerSpawnAngle() { return setPlayerSpawnAngle; }

	public static StructureSelection setStarterStructure() { return setStarterStructure; }

	public static List<String> structureExclusionList() { return structureExclusionList; }


	public static void cacheSetWorldSpawn(boolean v) { setWorldSpawn = v; }

	public static void cacheSpecifiedLocation(String v) { specifiedLocation = v; }

	public static void cacheSetBiome(String v) { setBiome = resolveSetBiome(v); }

	public static void cacheBiomeExclusionList(List<String> v) { biomeExclusionList = resolveBiomeBlacklist(v); }

	public static void cacheIgnoreGameruleGenStructures(boolean v) { ignoreGameruleGenStructures = v; }

	public static void cacheIgnoreGameruleSpawnRadius(boolean v) { ignoreGameruleSpawnRadius = v; }

	public static void cacheSetSpawnRadius(int v) { setSpawnRadius = v; }

	public static void cacheSetPlayerSpawnAngle(SpawnOrientation v) { setPlayerSpawnAngle = v; }

	public static void cacheSetStarterStructure(StructureSelection v) { setStarterStructure = v; }

	public static void cacheStructureExclusionList(List<String> v) { structureExclusionList = resolveStructureBlacklist(v); }


	/**
	 * Normalizes the value of setBiome into a final list that should be used by the mod.
	 */
	private static List<String> resolveSetBiome(String raw)
	{
		// A missing or blank setting means no biome restriction, so it collapses to the "ANY"
		// sentinel.
		if (raw == null || raw.isBlank()) return List.of("ANY");

		// Lowercasing here makes "ALL", "Any" and "any" all match the sentinel check below.
		raw = raw.trim().toLowerCase();

		if (raw.equals("all") || raw.equals("any"))
			return List.of("ANY");

		// A copy into an ArrayList makes this result mutable, unlike the List.of sentinel results
		// above.
		return new ArrayList<>(resolveBiomeString(raw));
	}

	/**
	 * Normalizes biome exclusion list
	 */
	private static List<String> resolveBiomeBlacklist(List<String> raw)
	{
		Set<String> biomeSet = new HashSet<>();

		// The raw list must not be null; an empty list yields an empty result.
		for (String s : raw)
		{
			// Null or blank entries are skipped. Entries are not trimmed here; resolveBiomeString
			// trims each comma part instead. For example, ["A, B", "b"] becomes {"a", "b"}.
			if (s == null || s.isBlank()) continue;

			s = s.toLowerCase();
			biomeSet.addAll(resolveBiomeString(s));
		}

		return new ArrayList<>(biomeSet);
	}

	/**
	 * Normalizes structure exclusion list
	 */
	private static List<String> resolveStructureBlacklist(List<String> raw)
	{
		Set<String> structureSet = new HashSet<>();

		for (String s : raw)
		{
			if (s == null || s.isBlank()) continue;

			s = s.toLowerCase();
			structureSet.addAll(resolveStructureString(s));
		}

		return new ArrayList<>(structureSet);
	}

	/**
	 * Turns any comma-separated samples string into the set of tags.
	 */
	private static Set<String> resolveBiomeString(String raw)
	{
		// Splits on commas, trims each part, and drops empty parts and the unedited placeholder
		// text. For example, "minecraft:plains, ,#forest,minecraft:plains" yields
		// {"minecraft:plains", "#forest"}, with the duplicate removed by the set.
		return Arrays.stream(raw.split(","))
				.map(String::trim)
				.filter(s -> !s.isEmpty())
				.filter(s -> !s.equals("<enter biome tags>"))
				.collect(Collectors.toSet());
	}

	/**
	 * Turns any comma-separated samples string into the set of tags.
	 */
	private static Set<String> resolveStructureString(String raw)
	{
		// Same steps as resolveBiomeString, except the placeholder text dropped is the structure
		// placeholder.
		return Arrays.stream(raw.split(","))
				.map(String::trim)
				.filter(s -> !s.isEmpty())
				.filter(s -> !s.equals("<enter structure tags>"))
				.collect(Collectors.toSet());
	}

}
