package net.evnenia.spawnstructures.common.data.starterstructure;

import java.util.List;

import net.evnenia.spawnstructures.common.data.struct.HeightmapType;
import net.evnenia.spawnstructures.common.data.struct.StructureData;
import net.evnenia.spawnstructures.common.data.struct.StructureRotation;
import net.evnenia.spawnstructures.common.data.struct.Vec3i;

/** Default values of a starter structure, and the built-in starter structures. */
public final class StarterStructure_Defaults
{
	/**
	 * Moves the structure so that the spawn point lies one block above its floor, in the middle of
	 * its 9 x 9 footprint.
	 */
	public static final Vec3i DEFAULT_OFFSET = new Vec3i(-4, -1, -4);
	public static final Vec3i DEFAULT_BOUNDING_SIZE = new Vec3i(9, 6, 9);
	public static final StructureRotation DEFAULT_ORIENTATION = StructureRotation.NORTH;

	public static final StructureData CHERRY_BLOSSOM = new StructureData("Cherry Blossom", "spawnstructures:starter-structures/cherry-blossom",
			HeightmapType.WORLD_SURFACE_WG, DEFAULT_OFFSET, DEFAULT_BOUNDING_SIZE, 0, DEFAULT_ORIENTATION, List.of("cherry", "#minecraft:is_forest"));
	public static final StructureData LOG_CABIN = new StructureData("Log Cabin", "spawnstructures:starter-structures/log-cabin",
			HeightmapType.WORLD_SURFACE_WG, DEFAULT_OFFSET, DEFAULT_BOUNDING_SIZE, 0, DEFAULT_ORIENTATION, List.of("#minecraft:is_taiga", "snowy", "plains"));
	public static final StructureData SAND_CASTLE = new StructureData("Sand Castle", "spawnstructures:starter-structures/sand-castle",
			HeightmapType.OCEAN_FLOOR_WG, DEFAULT_OFFSET, DEFAULT_BOUNDING_SIZE, 0, DEFAULT_ORIENTATION, List.of("desert", "#minecraft:is_beach", "badlands"));

	/**
	 * Registers the built-ins under the ids that the structure lookups use.
	 */
	public static void register()
	{
		StarterStructure_Registry.register("cherry-blossom", CHERRY_BLOSSOM);
		StarterStructure_Registry.register("log-cabin", LOG_CABIN);
		StarterStructure_Registry.register("sand-castle", SAND_CASTLE);
	}
}
