/*
 * Common initialization entry point; init only writes a development log message through
 * Logger.devLog.
 */
package net.evnenia.spawnstructures.common;

import net.evnenia.spawnstructures.common.util.Logger;

/** Shared between environments */
public final class SpawnStructuresCommon
{
	public static void init()
	{
		Logger.devLog("Spawn Structures common init");
	}

}
