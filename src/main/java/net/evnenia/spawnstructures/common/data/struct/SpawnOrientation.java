/*
 * Player spawn yaw choices. The four compass values carry fixed angles; the other two carry NaN
 * and compute their angle in getFacing.
 */
package net.evnenia.spawnstructures.common.data.struct;

import com.mojang.serialization.Codec;

/** Angle to spawn player towards. */
public enum SpawnOrientation {

	STRUCTURE_LOCKED(Float.NaN),
	RANDOM(Float.NaN),
	NORTH(180.0F),
	EAST(-90.0F),
	SOUTH(0.0F),
	WEST(90.0F);

	private final float facing;

	SpawnOrientation(float facing) { this.facing = facing; }

	public float getFacing(final float structureRotation)
	{
		return switch(this)
		{
			// STRUCTURE_LOCKED ignores its NaN field and returns the rotation passed in.
			case STRUCTURE_LOCKED -> structureRotation;
			case RANDOM -> newRandom();

			default -> facing;
		};
	}

	/**
	 * Math.random is in [0,1), so the result lies in [-180, 180).
	 */
	public static float newRandom() { return (float) (Math.random() * 360) - 180.0F; }

	/**
	 * valueOf needs the exact upper-case constant name and throws IllegalArgumentException for
	 * anything else.
	 */
	public static final Codec<SpawnOrientation> CODEC = Codec.STRING.xmap(SpawnOrientation::valueOf, Enum::name);
}
