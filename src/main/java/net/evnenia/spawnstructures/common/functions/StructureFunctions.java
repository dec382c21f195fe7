package net.evnenia.spawnstructures.common.functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.evnenia.spawnstructures.common.config.CommonConfig_Values;
import net.evnenia.spawnstructures.common.data.starterstructure.StarterStructure_Registry;
import net.evnenia.spawnstructures.common.data.struct.BiomeInfo;
import net.evnenia.spawnstructures.common.data.struct.StructureData;
import net.evnenia.spawnstructures.common.data.struct.StructureRotation;
import net.evnenia.spawnstructures.common.data.struct.StructureSelection;
import net.evnenia.spawnstructures.common.data.struct.Vec3i;
import net.evnenia.spawnstructures.common.util.Logger;

public class StructureFunctions {

  /**
   * Gets the name of the structure that should be used for the current biome.
   *
   * @param biome Current biome that the player spawned in.
   * @param rand  Random float between 0-1.
   * @return The name of the structure that should be used for the current biome.
   */
  public static String getStarterStructure(BiomeInfo biome, float rand) {
    StructureSelection selection = CommonConfig_Values.setStarterStructure();
    Logger.devLog("Structure Selection Type: " + selection);

    return switch (selection) {
      case BIOME_DEPENDANT -> getBiomeStructure(biome, rand);
      case RANDOMIZED -> getRandomStructure(rand);
      // Any other selection names one specific structure, looked up among the registry ids.
      default -> getSelectedStructure(selection);
    };
  }

  /**
   * Offsets the structure location to account for the spawn offset of the structure, depending on its rotation.
   *
   * @param structure         -- (StructureData) The structure data
   * @param structureLocation -- (Vec3i) The default location of the structure
   * @param structureRotation -- (StructureRotation) The rotation of the structure
   * @return (Vec3i) The structure location to use to generate the structure
   */
  public static Vec3i offsetLocation(StructureData structure, Vec3i structureLocation, StructureRotation structureRotation) {
    //get values
    Vec3i offset = structure.spawnOffset();
    Vec3i size = structure.boundingSize();
    int x = structureLocation.x();
    int z = structureLocation.z();
    // Far edge of the footprint: offset plus size minus one. For example, offset 2 and size 7 give
    // 8.
    int x1 = offset.x() + size.x() - 1;
    int z1 = offset.z() + size.z() - 1;

    //apply offset
    switch (structureRotation) {
      // North uses the near offset on both axes. East uses the far x edge, south uses both far
      // edges, and west uses the far z edge.
      case NORTH -> {
        x += offset.x();
        z += offset.z();
      }
      case EAST -> {
        x += x1;
        z += offset.z();
      }
      case SOUTH -> {
        x += x1;
        z += z1;
      }
      case WEST -> {
        x += offset.x();
        z += z1;
      }
    }

    // y passes through unchanged; the y of the spawn offset is not applied.
    return new Vec3i(x, structureLocation.y(), z);

  }

  /**
   * Gets the name of the structure that should be used for the current biome.
   *
   * @param biome Current biome that the player spawned in.
   * @param rand  Random float between 0-1.
   * @return The name of the structure that should be used for the current biome.
   */
  private static String getBiomeStructure(BiomeInfo biome, float rand) {
    List<String> structures = getPossibleStructures();

    List<String> biomeStructures = new ArrayList<>();
    String biomeId = biome.biomeId();
    for (String s : structures) {
      if (StarterStructure_Registry.getBiomes(s).contains(biomeId)) biomeStructures.add(s);
    }

    // If no allowed structure lists this biome, any allowed structure is picked instead.
    return biomeStructures.isEmpty() ? getRandomStructure(rand) : biomeStructures.get((int) (Math.random() * biomeStructures.size()));
  }

  /**
   * Returns a random structure name from the dynamic list.
   *
   * @param rand Random float between 0-1.
   * @return The name of the random structure.
   */
  private static String getRandomStructure(float rand) {
    List<String> structures = getPossibleStructures();
    return structures.isEmpty() ? getFallback() : structures.get((int) (Math.random() * structures.size()));
  }

  /**
   * Selects the name of the structure that should be used
   *
   * @param selection The selected structure
   * @return The name of the structure that should be used
   */
  private static String getSelectedStructure(StructureSelection selection) {
    //scan pool for a matching id
    String selected = selection.toString().toLowerCase().replace("_", "-");
    // The enum name is lowercased with underscores turned into hyphens, e.g. FOO_BAR becomes
    // "foo-bar". It must equal a registry key exactly.
    for (String id : StarterStructure_Registry.all().keySet()) {
      if (selected.equals(id)) return id;
    }

    //fallback
    return getFallback();
  }

  /**
   * Compiles a <b>dynamic</b> list of all structures that are not in the structure exclusion list
   *
   * @return List of all matching structures
   */
  private static List<String> getPossibleStructures() {
    List<String> blacklist = CommonConfig_Values.structureExclusionList();
    List<String> possible = new ArrayList<>();

    for (Map.Entry<String, StructureData> entry : StarterStructure_Registry.all().entrySet()) {
      String key = entry.getKey();
      String name = entry.getValue().structureName().toLowerCase();
      // An exclusion entry matches either the registry key or the lowercased structure name. The
      // comparison is case-sensitive.
      if (!blacklist.contains(key) && !blacklist.contains(name)) possible.add(entry.getKey());
    }

    return possible;

  }

  /**
   * Used when exclusions remove every structure or a selected name has no registry key. An error
   * is logged on each use.
   */
  private static String getFallback() {
    String fallback = "cherry_blossom";
    Logger.LogError("Structure Selection failed. Fallback to " + fallback);
    return fallback;
  }

}
