/*
 * Immutable double-precision 3D vector. Every operation returns a new Vec3, and CODEC reads and
 * writes it as an object with x, y and z fields.
 */
package net.evnenia.spawnstructures.common.data.struct;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record Vec3(double x, double y, double z)
{
	public static final Codec<Vec3> CODEC =
			RecordCodecBuilder.create(instance -> instance.group(
							Codec.DOUBLE.fieldOf("x").forGetter(Vec3::x),
							Codec.DOUBLE.fieldOf("y").forGetter(Vec3::y),
							Codec.DOUBLE.fieldOf("z").forGetter(Vec3::z))
					.apply(instance, Vec3::new));

	public static final Vec3 ZERO = new Vec3(0,0,0);

	public Vec3 normalize()
	{
		double length = Math.sqrt((x * x) + (y * y) + (z * z));
		// Lengths below 0.0001 return ZERO instead of dividing by a near-zero value. For example,
		// (3,0,4) has length 5 and becomes (0.6,0,0.8).
		return length < 0.0001D ? ZERO : new Vec3(x / length, y / length, z / length);
	}

	public double dot(Vec3 rhs)
	{
		return (x * rhs.x) + (y * rhs.y) + (z * rhs.z);
	}

	public Vec3 scale(double factor)
	{
		return multiply(factor, factor, factor);
	}

	public Vec3 multiply(Vec3 factor)
	{
		return new Vec3(
				x * factor.x,
				y * factor.y,
				z * factor.z
		);
	}

	public Vec3 multiply(double factorX, double factorY, double factorZ)
	{
		return new Vec3(
				x * factorX,
				y * factorY,
				z * factorZ
		);
	}

	/**
	 * Division follows IEEE double rules, so a zero component yields Infinity or NaN rather than
	 * an exception.
	 */
	public Vec3 divide(Vec3 factor)
	{
		return new Vec3(
				x / factor.x,
				y / factor.y,
				z / factor.z
		);
	}

	public Vec3 divide(double factorX, double factorY, double factorZ)
	{
		return new Vec3(
				x / factorX,
				y / factorY,
				z / factorZ
		);
	}

	public Vec3 add(Vec3 factor)
	{
		return new Vec3(
				x + factor.x,
				y + factor.y,
				z + factor.z
		);
	}

	public Vec3 add(double factorX, double factorY, double factorZ)
	{
		return new Vec3(
				x + factorX,
				y + factorY,
				z + factorZ
		);
	}

	public Vec3 subtract(Vec3 factor)
	{
		return new Vec3(
				x - factor.x,
				y - factor.y,
				z - factor.z
		);
	}

	public Vec3 subtract(double factorX, double factorY, double factorZ)
	{
		return new Vec3(
				x - factorX,
				y - factorY,
				z - factorZ
		);
	}

	/**
	 * Measures the length from the origin, not the distance to another vector.
	 */
	public double distance()
	{
		return Math.sqrt(distanceSqr());
	}

	public double distanceSqr()
	{
		return (x * x) + (y * y) + (z * z);
	}

	/**
	 * Ignores y, so (3,10,4) gives 5.
	 */
	public double xzDistance()
	{
		return Math.sqrt(xzDistanceSqr());
	}

	public double xzDistanceSqr()
	{
		return (x * x) + (z * z);
	}

	public Vec3i toVec3i()
	{
		// Casting truncates toward zero, so (-1.7, 2.9, 0.5) becomes (-1, 2, 0).
		return new Vec3i((int) x, (int) y, (int) z);
	}
}
