/*
 * Picks the block position where a new world's spawn ends up. findStartingLocation stores the
 * level's chunk generator, random state and height accessor in static fields. It then either
 * returns the surface at a configured point or at zero, or searches for a biome allowed by the
 * config: it resolves biome IDs through BiomeFunctions, sizes a search radius from biome rarity,
 * finds a nearby matching biome, refines the point and snaps it to the surface, and smooths its
 * height. getTerrainHeight reads those static fields, so findStartingLocation must run first on
 * the same level.
 */
package net.evnenia.spawnstructures.forge.functions;

import com.mojang.datafixers.util.Pair;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.evnenia.spawnstructures.common.config.CommonConfig_Values;
import net.evnenia.spawnstructures.common.data.GlobalVariables;
import net.evnenia.spawnstructures.common.data.struct.Vec3i;
import net.evnenia.spawnstructures.common.util.Converters;
import net.evnenia.spawnstructures.common.util.Logger;
import net.evnenia.spawnstructures.forge.bridge.ForgeBiomeSearchBridge;

public abstract class GenerationFunctions {
    // Cached generation state
    private static ChunkGenerator generator;
    private static RandomState randomState;
    private static LevelHeightAccessor heightAccessor;

    public static BlockPos findStartingLocation(ServerLevel sLevel) {
        // Assign Fields
        generator = sLevel.m_7726_().m_8481_();
        randomState = sLevel.m_7726_().m_214994_();
        heightAccessor = sLevel;

        // Translate specified location and check boolean
        Vec3i configPos = Converters.toVec3i(CommonConfig_Values.specifiedLocation());

        // With setWorldSpawn on, no biome search happens: the surface at the configured x/z is
        // returned, or at 0,0 when no location is configured.
        if (CommonConfig_Values.setWorldSpawn()) {
            return (configPos != null)
                    ? getTerrainHeight(configPos.x(), configPos.z(), Heightmap.Types.WORLD_SURFACE_WG)
                    : getTerrainHeight(0,0, Heightmap.Types.WORLD_SURFACE_WG);
        }

        // Determine initial origin (use config if set, or overworld default)
        Vec3i origin = (configPos != null) ? configPos : new Vec3i(0, 64, 0);
        Logger.devLog("Search Origin set to " + origin);

        // Early exit: Accept any biome and no exclusions
        String setBiome = CommonConfig_Values.setBiome().get(0);
        if (setBiome.equals("ANY") && CommonConfig_Values.biomeExclusionList().isEmpty()) {
            return getTerrainHeight(origin.x(), origin.z(), Heightmap.Types.WORLD_SURFACE_WG);
        }

        // Resolve biome IDs/tags to keys and holders
        Set<String> biomeIds = net.evnenia.spawnstructures.common.functions.BiomeFunctions.resolveBiomeIdSet(
                GlobalVariables.allBiomeIds, GlobalVariables.allTagIds,
                setBiome.equals("ANY") ? null : CommonConfig_Values.setBiome(),
                CommonConfig_Values.biomeExclusionList());

        Set<ResourceKey<Biome>> keys = BiomeFunctions.resolveBiomeKeys(sLevel, biomeIds);
        Set<Holder<Biome>> holders = BiomeFunctions.resolveBiomeHolders(sLevel, keys);
        Logger.devLog("Resolved Biomes: " + keys.size() + " keys");

        // Compute rarity map and weighted radius
        Map<ResourceKey<Biome>, Integer> rarityMap = ForgeBiomeSearchBridge.computeBiomeRarity(generator.m_62218_(), 24);
        int weightedRadius = ForgeBiomeSearchBridge.computeWeightedRadius(keys, rarityMap, 4096);

        // Perform initial biome search
        Pair<BlockPos, Holder<Biome>> near = ForgeBiomeSearchBridge.findBiomeNear(sLevel, origin, weightedRadius,  holders, true);

        // Format first pos found
        BlockPos pos = (near == null)
                ? getTerrainHeight(0, 0, Heightmap.Types.WORLD_SURFACE_WG)
                : ForgeBiomeSearchBridge.triangulateBiomeNear(sLevel, net.evnenia.spawnstructures.forge.util.Converters.toVec3i(near.getFirst()), near.getSecond());

        // Snap the position to the generated terrain surface
        BlockPos terrain = getTerrainHeight(pos.m_123341_(), pos.m_123343_(), Heightmap.Types.WORLD_SURFACE_WG);

        // Smooth the height against the nearby landscape
        return ForgeBiomeSearchBridge.smoothHeight(terrain, 16, Heightmap.Types.WORLD_SURFACE_WG);
    }

    public static BlockPos getTerrainHeight(int x, int z, Heightmap.Types type) {
        // Only y comes from the generator; x and z pass through, so getTerrainHeight(10, -5, type)
        // yields (10, h, -5) with h the generated height there.
        return new BlockPos(x, generator.m_214096_(x, z, type, heightAccessor, randomState),  z);
    }

    private static boolean isNotInRarityMap(Map rarityMap, ResourceKey key) {
        return !rarityMap.containsKey(key);
    }
}
