/*
 * Starter structure choices. CODEC maps them from exact constant names and throws
 * IllegalArgumentException on unknown text.
 */
package net.evnenia.spawnstructures.common.data.struct;

import com.mojang.serialization.Codec;

public enum StructureSelection
{
	BIOME_DEPENDANT,
	RANDOMIZED,

	CHERRY_BLOSSOM,
	LOG_CABIN,
	SAND_CASTLE
	;

	public static final Codec<StructureSelection> CODEC = Codec.STRING.xmap(StructureSelection::valueOf, Enum::name);
}
