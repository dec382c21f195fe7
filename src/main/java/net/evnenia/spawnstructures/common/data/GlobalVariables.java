/*
 * Public mutable static fields shared across the program. Nothing initializes them here, so the
 * references start null and generateStructures starts false until assigned.
 */
package net.evnenia.spawnstructures.common.data;

import java.util.Map;
import java.util.Set;

import net.evnenia.spawnstructures.common.data.struct.StructureData;
import net.evnenia.spawnstructures.common.data.struct.Substrate;

public class GlobalVariables
{
	public static boolean generateStructures;

	public static Set<String> allBiomeIds;
	public static Map<String, Set<String>> allTagIds;

	public static StructureData structure;
	public static Substrate substrate;

}
