/*
 * Makes sure a custom config subdirectory exists, then decodes every .json file in it with
 * StarterStructure_Codec.CODEC. Each decoded definition is registered in StarterStructure_Registry
 * under its file name without the extension. Failures are logged per file, so one bad file does
 * not stop the others from loading.
 */
package net.evnenia.spawnstructures.common.data.starterstructure;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.evnenia.spawnstructures.common.util.Logger;

/** Loads custom structure config JSON files from the user directory. */
public final class StarterStructure_CustomLoader
{
	public static void loadCustomConfigs(Path configDirectory)
	{
		Path customDir = configDirectory.resolve("Spawn Structures/Custom Config");

		// createDirectories does nothing if the folder already exists; if creating it fails,
		// scanning is abandoned.
		try { Files.createDirectories(customDir); }
		catch (IOException e)
		{
			Logger.LogError("Failed to create custom structure directory: " + customDir + " - " + e);
			return;
		}

		// try-with-resources closes the directory stream. The suffix check is case-sensitive, so a
		// file ending in ".JSON" is ignored.
		try (Stream<Path> files = Files.list(customDir))
		{
			files.filter(file -> file.toString().endsWith(".json"))
					.forEach(StarterStructure_CustomLoader::loadSingleConfigFile);
		}
		catch (IOException e)
		{ Logger.LogError("Failed to scan custom structure directory: " + customDir + " - " + e); }
	}

	private static void loadSingleConfigFile(Path path)
	{
		try (BufferedReader reader = Files.newBufferedReader(path))
		{
			JsonElement json = new Gson().fromJson(reader, JsonElement.class);

			// result() is empty when decoding fails. On success, "cabin.json" is registered as
			// "cabin", and the registry lowercases that id.
			StarterStructure_Codec.CODEC.parse(JsonOps.INSTANCE, json)
					.result()
					.ifPresentOrElse(
							def -> StarterStructure_Registry.register(stripJsonExtension(path.getFileName().toString()), def),
							() -> Logger.LogError("Failed to decode starter structure: " + path));

		}
		catch (Exception e)
		{ Logger.LogError("Failed to load starter structure: " + path + " - " + e); }
	}

	/**
	 * 5 is the length of ".json"; other names are returned unchanged.
	 */
	private static String stripJsonExtension(String name)
	{ return name.endsWith(".json") ? name.substring(0, name.length() - 5) : name; }
}
