package net.evnenia.spawnstructures.common.data.struct;

import com.mojang.serialization.Codec;

/** Types of heightmaps used by the structure generation functions. */
public enum HeightmapType
{
	WORLD_SURFACE_WG,
	WORLD_SURFACE,
	OCEAN_FLOOR_WG,
	OCEAN_FLOOR,
	MOTION_BLOCKING_NO_LEAVES,
	MOTION_BLOCKING;

	/**
	 * Names must match the constants exactly in uppercase. valueOf throws IllegalArgumentException
	 * for anything else.
	 */
	public static final Codec<HeightmapType> CODEC = Codec.STRING.xmap(HeightmapType::valueOf, Enum::name);
}
