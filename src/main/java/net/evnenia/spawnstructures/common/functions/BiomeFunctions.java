package net.evnenia.spawnstructures.common.functions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.evnenia.spawnstructures.common.data.GlobalVariables;
import net.evnenia.spawnstructures.common.data.struct.BiomeInfo;
import net.evnenia.spawnstructures.common.data.struct.Substrate;
import net.evnenia.spawnstructures.common.util.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BiomeFunctions {

  /**
   * Each substrate is keyed to include patterns for resolveBiomeIdSet, so plain words match as
   * substrings of biome ids. Map.of gives no fixed iteration order.
   */
  private static final Map<Substrate, List<String>> substrateMap = Map.of(Substrate.SAND, List.of("desert", "beach"), Substrate.RED_SAND, List.of("badlands", "mesa"), Substrate.SNOW, List.of("snowy", "peaks"), Substrate.MYCELIUM, List.of("mushroom"), Substrate.ICE, List.of("frozen", "ice"), Substrate.PODZOL, List.of("old_growth_spruce"));

  /**
   * Checks for a substrate that can be used for the biome, based on a mapping of substrate to biomes. If more than one substrate is found, a random one will be chosen. If no substrate is found, the default will be used.
   *
   * @param biome Current biome that the player spawned in.
   * @param rand  Random float between 0-1.
   * @return The substrate that should be used for the current biome.
   */
  public static Substrate getSubstrate(BiomeInfo biome, float rand) {

    // get all substrates that can be used for the current biome
    List<Substrate> possibleSubstrate = new ArrayList<>();
    String biomeId = biome.biomeId();
    for (Map.Entry<Substrate, List<String>> entry : BiomeFunctions.substrateMap.entrySet()) {
      // Resolved again for every entry on every call. A word matching no biome or tag logs a
      // whitelist warning each time.
      Set<String> substrateBiomes = new HashSet<>(resolveBiomeIdSet(GlobalVariables.allBiomeIds, GlobalVariables.allTagIds, entry.getValue(), null));
      // One biome can match several substrates, e.g. an id containing both "snowy" and "beach".
      // Every match is collected.
      if (substrateBiomes.contains(biomeId)) {
        possibleSubstrate.add(entry.getKey());
      }
    }

    // if no substrate is found, use the default
    return possibleSubstrate.isEmpty() ? Substrate.DEFAULT : possibleSubstrate.get((int) (Math.random() * possibleSubstrate.size()));
  }

  @Deprecated
  public static boolean isMatching(Set<String> biomeIds, BiomeInfo biome) {
    return biomeIds.contains(biome.biomeId());
  }

  @NotNull
  public static Set<String> resolveBiomeIdSet(Set<String> allBiomes, Map<String, Set<String>> allTags, @Nullable List<String> include, @Nullable List<String> exclude) {
    Set<String> result = new HashSet<>();

    // INCLUDE: build up the initial allowed set
    if (include == null || include.isEmpty()) {
      // no include list → start with ALL biomes
      result.addAll(allBiomes);
    } else {
      for (String raw : include) {
        String s = raw.toLowerCase();

        boolean matched = false;

        // "#name" looks up the tag after the hash. An unknown tag adds nothing and leads to a
        // warning.
        if (s.startsWith("#")) {
          String tag = s.substring(1);
          Set<String> tagBiomes = allTags.get(tag);
          if (tagBiomes != null) {
            result.addAll(tagBiomes);
            matched = true;
          }
        } else if (s.contains("*")) {
          // The entry is quoted whole, and quoting is reopened around each star so only "*" is a
          // wildcard. For example "minecraft:*_ocean" becomes \Qminecraft:\E.*\Q_ocean\E.
          // matches() needs the entire string to match.
          String regex = Pattern.quote(s).replace("*", "\\E.*\\Q");
          // match biome ids
          for (String biome : allBiomes) {
            if (biome.matches(regex)) {
              result.add(biome);
              matched = true;
            }
          }
          // match tags
          for (Map.Entry<String, Set<String>> entry : allTags.entrySet()) {
            String tag = entry.getKey();
            if (tag.matches(regex)) {
              result.addAll(entry.getValue());
              matched = true;
            }
          }
        } else {
          // exact match
          if (allBiomes.contains(s)) {
            result.add(s);
            matched = true;
          } else {
            // substring match
            for (String biome : allBiomes) {
              if (biome.contains(s)) {
                result.add(biome);
                matched = true;
              }
            }
          }
        }

        // WARNING: include entry did nothing
        if (!matched) {
          Logger.LogWarning("Biome Whitelist: '" + raw + "' matched no biomes or tags.");
        }
      }
    }

    // EXCLUDE: apply blacklist
    if (exclude != null && !exclude.isEmpty()) {
      for (String raw : exclude) {
        String s = raw.toLowerCase();

        boolean matched = false;

        if (s.startsWith("#")) {
          String tag = s.substring(1);
          Set<String> tagBiomes = allTags.get(tag);
          if (tagBiomes != null) {
            // Finding the tag counts as matched even if none of its biomes were in the result.
            result.removeAll(tagBiomes);
            matched = true; // matched a tag
          }
        } else if (s.contains("*")) {
          String regex = Pattern.quote(s).replace("*", "\\E.*\\Q");
          // match biome ids
          if (result.removeIf(biome -> biome.matches(regex))) {
            matched = true;
          }
          // match tags
          for (Map.Entry<String, Set<String>> entry : allTags.entrySet()) {
            String tag = entry.getKey();
            if (tag.matches(regex)) {
              result.removeAll(entry.getValue());
              matched = true;
            }
          }
        } else {
          if (result.contains(s)) {
            result.remove(s);
            matched = true; // removed one biome
          } else {
            // check substring matches
            boolean removed = result.removeIf(biome -> biome.contains(s));
            if (removed) {
              matched = true;
            }
          }
        }

        // WARNING: blacklist entry did nothing
        if (!matched) {
          Logger.LogWarning("Biome Blacklist: '" + raw + "' matched no biomes or tags.");
        }
      }
    }

    return result;
  }
}
