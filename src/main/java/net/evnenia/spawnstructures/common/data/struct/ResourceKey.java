/*
 * Namespace and path pair for identifiers written as "namespace:path".
 */
package net.evnenia.spawnstructures.common.data.struct;

import org.jetbrains.annotations.NotNull;

/** Data class for representing useful information about a specific Resource Key. */
public record ResourceKey(String namespace, String path)
{
	public static ResourceKey of(String namespace, String path) { return new ResourceKey(namespace, path); }

	public static ResourceKey parse(String id)
	{
		int i = id.indexOf(":");
		// With no colon, "stone" becomes minecraft:stone.
		if (i < 0) return new ResourceKey("minecraft", id);

		// Splits at the first colon, so "a:b:c" has namespace "a" and path "b:c".
		return new ResourceKey(id.substring(0, i), id.substring(i + 1));
	}

	@Override @NotNull
	public String toString() { return namespace + ":" + path; }
}
