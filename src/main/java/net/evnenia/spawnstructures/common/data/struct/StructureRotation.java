package net.evnenia.spawnstructures.common.data.struct;

import com.mojang.serialization.Codec;

/** Facing of a starter structure, in clockwise order. */
public enum StructureRotation
{
	/**
	 * These are yaw degrees: south is 0, west 90, north 180 and east -90.
	 */
	NORTH(180.0F),
	EAST(-90.0F),
	SOUTH(0.0F),
	WEST(90.0F);

	private final float facing;

	StructureRotation(float facing) { this.facing = facing; }

	public float getFacing() { return facing; }

	/**
	 * Adds both turns clockwise, e.g. EAST rotated by SOUTH gives WEST.
	 */
	public StructureRotation rotate(StructureRotation by) { return values()[(ordinal() + by.ordinal()) % 4]; }

	public static final Codec<StructureRotation> CODEC = Codec.STRING.xmap(StructureRotation::valueOf, Enum::name);
}
