/*
 * Public mutable static fields holding the server, level, saved world data and the chosen
 * structure and spawn positions, so that events, worldgen code and mixins can read what another
 * step has set. Nothing guards them, and tests clear them through Game.reset between runs.
 */
package net.evnenia.spawnstructures.forge.data;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/** The game objects that the forge side shares between its events, structure and mixins. */
public class GlobalVariables
{
	public static ServerLevel level;
	public static MinecraftServer server;
	public static WorldData worldData;

	public static BlockPos structPos;
	public static BlockPos spawnPos;
	public static BlockPos worldSpawnPos;
	public static Rotation structureRotation;

	public static WorldOptions worldGenOptions;
	public static boolean genStructures;
	public static boolean changePos;

	public static List<Holder<StructureSet>> starterStructureSet;
}
