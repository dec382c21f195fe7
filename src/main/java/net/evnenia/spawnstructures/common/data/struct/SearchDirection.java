package net.evnenia.spawnstructures.common.data.struct;

/** The eight compass directions that a biome search walks, as x and z steps. */
public enum SearchDirection
{
	NORTH(0, -1),
	NORTH_EAST(1, -1),
	EAST(1, 0),
	SOUTH_EAST(1, 1),
	SOUTH(0, 1),
	SOUTH_WEST(-1, 1),
	WEST(-1, 0),
	NORTH_WEST(-1, -1);

	private final int x;
	private final int z;

	SearchDirection(int x, int z)
	{
		this.x = x;
		this.z = z;
	}

	public int x() { return x; }

	public int z() { return z; }

	/** The direction as a unit vector. */
	public Vec3 normal() { return new Vec3(x, 0, z).normalize(); }
}
