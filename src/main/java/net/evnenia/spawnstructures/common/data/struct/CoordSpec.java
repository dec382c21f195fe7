/*
 * Parses a text coordinate with an optional dimension prefix into a dimension id and block
 * position. Missing or relative heights are filled in from the WORLD_SURFACE_WG heightmap through
 * GenerationFunctions_Instance.
 */
package net.evnenia.spawnstructures.common.data.struct;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import net.evnenia.spawnstructures.common.bridge.GenerationFunctions_Instance;
import net.evnenia.spawnstructures.common.util.Logger;

import org.jetbrains.annotations.NotNull;

public record CoordSpec(String dimension, Vec3i pos)
{
	public enum Mode
	{ XYZ, XZ, XZ_C }

	/**
	 Input examples:
	 XYZ: [100,64,100]
	 XZ: [100,100]
	 XZ_C: [100,3,100]
	 */
	public static CoordSpec parse(String input, Mode mode)
	{
		String dimension;
		// "minecraft:the_nether:[10,64,20]" splits at the last colon into "minecraft:the_nether"
		// and "[10,64,20]". Input without a colon defaults to the overworld.
		if (input.contains(":"))
		{
			// The dimension id may itself contain a namespace colon
			int split = input.lastIndexOf(':');
			dimension = input.substring(0, split);
			input = input.substring(split + 1);
		} else
		{ dimension = "minecraft:overworld"; }

		JsonArray arr = new Gson().fromJson(input, JsonArray.class);
		if (arr.size() < 2)
			Logger.IllegalArgument("Invalid coordinate array: " + input);

		int x = arr.get(0).getAsInt();
		// With three elements, z is index 2 and y is index 1. With two elements, z is index 1 and
		// y defaults to "0".
		int z = arr.get(arr.size() == 3 ? 2 : 1).getAsInt();

		String yRaw = arr.size() == 3 ? arr.get(1).getAsString() : "0";

		Vec3i pos = resolve(x, yRaw, z, mode);
		return new CoordSpec(dimension, pos);
	}

	private static Vec3i resolve(int x, String yRaw, int z, @NotNull Mode mode)
	{
		int y = 0;
		switch (mode)
		{
		// XZ ignores yRaw and places the position at the surface height.
		case XZ -> y = GenerationFunctions_Instance.getHeight(x, z, HeightmapType.WORLD_SURFACE_WG);

		case XZ_C ->
		{
			int offset = Integer.parseInt(yRaw);
			int baseY = GenerationFunctions_Instance.getHeight(x, z, HeightmapType.WORLD_SURFACE_WG);
			// For example, [100,3,100] over a surface height of 70 gives y = 73. A two-element
			// array gives an offset of 0.
			y = baseY + offset;
		}
		case XYZ ->
		{
			// "~" in the y slot means surface height; any other value must parse as an integer.
			if (yRaw.equals("~"))
				y = GenerationFunctions_Instance.getHeight(x, z, HeightmapType.WORLD_SURFACE_WG);
			else
				y = Integer.parseInt(yRaw);
		}
		default -> Logger.IllegalState("Unknown mode: " + mode);
		}
		return new Vec3i(x, y, z);
	}
}
