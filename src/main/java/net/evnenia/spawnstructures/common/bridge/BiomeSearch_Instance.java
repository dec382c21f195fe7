/*
 * Holds one BiomeSearchBridge implementation, replaced by each call to set.
 */
package net.evnenia.spawnstructures.common.bridge;

public class BiomeSearch_Instance
{
	private static BiomeSearchBridge INSTANCE;

	public static void set(BiomeSearchBridge impl) { INSTANCE = impl; }
}
