/*
 * Picks a spawn structure's start pool: it first stores a biome-based substrate in the shared
 * GlobalVariables.substrate, then asks StructureFunctions for a structure id and builds the pool
 * key from it.
 */
package net.evnenia.spawnstructures.common.functions;

import com.mojang.datafixers.util.Pair;

import net.evnenia.spawnstructures.common.data.GlobalVariables;
import net.evnenia.spawnstructures.common.data.struct.BiomeInfo;
import net.evnenia.spawnstructures.common.data.struct.ResourceKey;
import net.evnenia.spawnstructures.common.util.Logger;

public class GenerationFunctions {
  public static Pair<String, ResourceKey> getStartPool(BiomeInfo biome, float rand) {
    //choose substrate
    GlobalVariables.substrate = BiomeFunctions.getSubstrate(biome, rand);
    Logger.devLog("Substrate: " + GlobalVariables.substrate);

    //choose structure
    String id = StructureFunctions.getStarterStructure(biome, rand).replace("_", "-");

    //generate ResourceKey
    ResourceKey newPoolLocation = new ResourceKey("spawnstructures", "starter-structures/" + id);
    Logger.devLog("New Pool Location: " + newPoolLocation);

    // Both parts carry the hyphenated id, e.g. fallback "cherry_blossom" becomes "cherry-blossom"
    // and key path "starter-structures/cherry-blossom".
    return new Pair<>(id, newPoolLocation);
  }

}
