/*
 * Marker interface with no methods; its implementation is stored through BiomeSearch_Instance.set.
 */
package net.evnenia.spawnstructures.common.bridge;

public interface BiomeSearchBridge
{
}
