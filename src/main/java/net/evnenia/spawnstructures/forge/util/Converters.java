/*
 * Translates between the mod's common data types and the game's own types for heightmap kinds,
 * resource identifiers, rotations and integer block positions. Each method is a stateless static
 * conversion, and the two rotation methods map one-to-one in both directions.
 */
package net.evnenia.spawnstructures.forge.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.evnenia.spawnstructures.common.data.struct.HeightmapType;
import net.evnenia.spawnstructures.common.data.struct.ResourceKey;
import net.evnenia.spawnstructures.common.data.struct.StructureRotation;
import net.evnenia.spawnstructures.common.data.struct.Vec3i;

public class Converters {
	/**
	 * Maps each constant to the game heightmap type of the same name; a switch expression over an
	 * enum throws NullPointerException on a null argument.
	 */
	public static Heightmap.Types toHeightmap(HeightmapType type) {
		return switch (type) {
			case WORLD_SURFACE_WG -> Heightmap.Types.WORLD_SURFACE_WG;
			case WORLD_SURFACE -> Heightmap.Types.WORLD_SURFACE;
			case OCEAN_FLOOR_WG -> Heightmap.Types.OCEAN_FLOOR_WG;
			case OCEAN_FLOOR -> Heightmap.Types.OCEAN_FLOOR;
			case MOTION_BLOCKING_NO_LEAVES -> Heightmap.Types.MOTION_BLOCKING_NO_LEAVES;
			case MOTION_BLOCKING -> Heightmap.Types.MOTION_BLOCKING;
		};
	}

	public static ResourceLocation toResourceLocation(ResourceKey key) {
		return new ResourceLocation(key.namespace(), key.path());
	}

	public static ResourceKey toResourceKey(ResourceLocation rl) {
		return new ResourceKey(rl.m_135827_(), rl.m_135815_());
	}

	/**
	 * A compass direction becomes a turn measured from north: NORTH is no turn, EAST a quarter
	 * turn clockwise, SOUTH a half turn and WEST a quarter turn counterclockwise.
	 */
	public static Rotation toRotation(StructureRotation rot) {
		return switch (rot) {
			case NORTH -> Rotation.NONE;
			case EAST -> Rotation.CLOCKWISE_90;
			case SOUTH -> Rotation.CLOCKWISE_180;
			case WEST -> Rotation.COUNTERCLOCKWISE_90;
		};
	}

	/**
	 * Exact inverse of toRotation, so toStructureRotation(toRotation(r)) returns r for each of the
	 * four constants.
	 */
	public static StructureRotation toStructureRotation(Rotation rot) {
		return switch (rot) {
			case NONE -> StructureRotation.NORTH;
			case CLOCKWISE_90 -> StructureRotation.EAST;
			case CLOCKWISE_180 -> StructureRotation.SOUTH;
			case COUNTERCLOCKWISE_90 -> StructureRotation.WEST;
		};
	}

	public static BlockPos toBlockPos(Vec3i vec) {
		return new BlockPos(vec.x(), vec.y(), vec.z());
	}

	public static Vec3i toVec3i(BlockPos pos) {
		// Reads the position's three coordinate accessors in turn into a new Vec3i.
		return new Vec3i(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
	}
}
