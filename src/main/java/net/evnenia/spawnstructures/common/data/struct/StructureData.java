/*
 * Starter structure definition record whose constructor fills in defaults for optional components.
 */
package net.evnenia.spawnstructures.common.data.struct;

import java.util.List;

import net.evnenia.spawnstructures.common.data.starterstructure.StarterStructure_Defaults;

public record StructureData(String structureName, String startPool, HeightmapType heightmapType, Vec3i spawnOffset, Vec3i boundingSize, int spawnHeightOffset, StructureRotation orientation, List<String> biomeTags)
{
	/**
	 * A null offset, bounding size or orientation is replaced by the StarterStructure_Defaults
	 * value, and null biomeTags by an empty immutable list. The other components may remain null.
	 */
	public StructureData
	{
		if (spawnOffset == null)
			spawnOffset = StarterStructure_Defaults.DEFAULT_OFFSET;
		if (boundingSize == null)
			boundingSize = StarterStructure_Defaults.DEFAULT_BOUNDING_SIZE;
		if (orientation == null)
			orientation = StarterStructure_Defaults.DEFAULT_ORIENTATION;
		if (biomeTags == null)
			biomeTags = List.of();
	}
}
