/*
 * Turns the server's biome registry into lookup data and back. buildIdSets walks every registered
 * biome on a datapack reload and fills the shared GlobalVariables data: a set of all lowercased
 * biome IDs, and a map from each lowercased tag ID to the biome IDs carrying it. resolveBiomeKeys
 * turns chosen ID strings into registry keys, and resolveBiomeHolders turns those keys into
 * holders. Each of those two steps drops and logs entries it cannot resolve, so its output can be
 * smaller than its input.
 */
package net.evnenia.spawnstructures.forge.functions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Set;

import net.minecraft.ResourceLocationException;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.evnenia.spawnstructures.common.data.GlobalVariables;
import net.evnenia.spawnstructures.common.data.struct.BiomeInfo;
import net.evnenia.spawnstructures.common.util.Logger;
import net.evnenia.spawnstructures.forge.bridge.ForgeBiomeSearchBridge;

public class BiomeFunctions {
    public static void buildIdSets(RegistryAccess access) {
        Registry<Biome> biomeRegistry;

        try {
            // If the lookup throws, the method logs and returns before touching GlobalVariables,
            // so the sets from the previous build stay in place.
            biomeRegistry = access.m_175515_(Registries.f_256952_);
        } catch (Exception e) {
            Logger.LogError("Biome registry missing or failed to load: " + e.getMessage());
            return;
        }

        // Each reload replaces the sets with new objects, filled with the lowercased IDs below.
        GlobalVariables.allBiomeIds = new HashSet<>();

        GlobalVariables.allTagIds = new HashMap<>();

        // For example, a biome 'Mod:Red_Forest' tagged 'Mod:Is_Hot' adds 'mod:red_forest' to
        // allBiomeIds and to the set under 'mod:is_hot'; a second biome with the same tag joins
        // that same set through computeIfAbsent.
        biomeRegistry.m_203611_().forEach(holder -> {
            BiomeInfo info = ForgeBiomeSearchBridge.getBiomeInfo(holder);
            String biomeId = info.biomeId().toLowerCase();
            GlobalVariables.allBiomeIds.add(biomeId);

            info.tagIds().forEach(tag ->
                    GlobalVariables.allTagIds.computeIfAbsent(tag.toLowerCase(), k -> new HashSet<>())
                            .add(biomeId)
            );
        });

        Logger.Log("Biome/Tag ID sets rebuilt during datapack reload.");
        Logger.devLog("Cached " + GlobalVariables.allBiomeIds.size() + " Biome IDs.");
        Logger.devLog("Cached " + GlobalVariables.allTagIds.size() + " Biome Tags.");
    }

    public static Set<ResourceKey<Biome>> resolveBiomeKeys(ServerLevel sLevel, Set<String> biomeIds) {
        Set<ResourceKey<Biome>> resolved = new HashSet<>();
        Registry<Biome> biomeRegistry = sLevel.m_9598_().m_175515_(Registries.f_256952_);

        for (String entry : biomeIds) {
            ResourceLocation biomeId;

            try {
                // Strings that are not valid resource location syntax are skipped with a warning
                // rather than aborting the whole set.
                biomeId = new ResourceLocation(entry);
            } catch (ResourceLocationException e) {
                Logger.LogWarning("Invalid Biome ID syntax: '" + entry + "'");
                continue;
            }

            // Construct the full, unique ResourceKey<Biome>
            ResourceKey<Biome> biomeKey = ResourceKey.m_135785_(Registries.f_256952_, biomeId);

            // Only keys present in the level's biome registry are kept, so the returned set is
            // empty if no entry resolves.
            if (biomeRegistry.m_142003_(biomeKey)) {
                resolved.add(biomeKey);
            } else {
                Logger.LogWarning("Biome ID '" + entry + "' does not exist in the Biome Registry.");
            }
        }
        return resolved;
    }

    public static Set<Holder<Biome>> resolveBiomeHolders(ServerLevel sLevel, Set<ResourceKey<Biome>> biomeKeys) {
        Set<Holder<Biome>> resolved = new HashSet<>();
        Registry<Biome> biomeRegistry = sLevel.m_9598_().m_175515_(Registries.f_256952_);

        for (ResourceKey<Biome> key : biomeKeys) {
            try {
                // A key with no holder throws NoSuchElementException, which is logged and skipped,
                // so the result can hold fewer holders than keys given.
                Holder<Biome> holder = biomeRegistry.m_246971_(key);
                resolved.add(holder);
            } catch (NoSuchElementException e) {
                Logger.LogError("Biome registry failed to retrieve a Holder for " + key.m_135782_());
            }
        }
        return resolved;
    }
}
