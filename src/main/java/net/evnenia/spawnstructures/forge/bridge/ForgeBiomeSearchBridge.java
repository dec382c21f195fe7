/*
 * Locates, measures and describes biomes in a server level for spawn placement. findBiomeNear
 * walks outward from a center in rings and returns the first sampled position whose biome is in
 * the wanted set. triangulateBiomeNear probes outward from a point along each SearchDirection and
 * shifts it toward the side where the biome reaches farthest. computeBiomeRarity counts how often
 * each biome answers a grid of climate points, and computeWeightedRadius turns those counts into a
 * larger search radius for rare targets. smoothHeight and getBiomeInfo are standalone helpers that
 * average terrain heights and report biome ids and tags.
 */
package net.evnenia.spawnstructures.forge.bridge;

import com.mojang.datafixers.util.Pair;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.evnenia.spawnstructures.common.bridge.BiomeSearchBridge;
import net.evnenia.spawnstructures.common.data.struct.BiomeInfo;
import net.evnenia.spawnstructures.common.data.struct.SearchDirection;
import net.evnenia.spawnstructures.common.data.struct.Vec3;
import net.evnenia.spawnstructures.common.data.struct.Vec3i;
import net.evnenia.spawnstructures.common.util.Logger;
import net.evnenia.spawnstructures.forge.functions.GenerationFunctions;
import net.evnenia.spawnstructures.forge.util.Converters;

public class ForgeBiomeSearchBridge implements BiomeSearchBridge {

    // Rarity constants for biomes too rare to show up in the sampled rarity map
    private static final double MUSHROOM_FIELDS_RARITY = 0.0001;

    // Finds the first instance of a desired biome in a spiral pattern near the search center
    public static @Nullable Pair<BlockPos, Holder<Biome>> findBiomeNear(
            ServerLevel level,
            Vec3i searchCenter,
            int searchRadius,
            int xStepSize,
            int yStepSize,
            Set<Holder<Biome>> desiredBiomes,
            boolean guarantee
    ) {
        // An empty target set can never match, so the scan is skipped and null is returned at
        // once.
        if (desiredBiomes.isEmpty())
            return null;

        var biomeSource = level.m_7726_().m_8481_().m_62218_();
        var climateSampler = level.m_7726_().m_214994_().m_224579_();
        // Number of rings to walk: with the default radius of 4096 and step of 64 this is 64
        // rings, each one step further out.
        var searchRingCount = Math.floorDiv(searchRadius, xStepSize);
        // With guarantee only the center height is probed; otherwise every height that
        // Mth.m_216250_ produces from the center y with spacing yStepSize is probed, so each
        // column costs several lookups.
        var yPositions = guarantee
                ? new int[] { searchCenter.y() }
                : Mth.m_216250_(searchCenter.y(), level.m_141937_() + 1, level.m_151558_(), yStepSize).toArray();

        long startTime = Logger.startTimer();
        for (BlockPos.MutableBlockPos pos : BlockPos.m_121935_(BlockPos.f_121853_, searchRingCount, Direction.EAST, Direction.SOUTH)) {
            // Ring coordinates are scaled by xStepSize into block offsets, so z also steps by
            // xStepSize, and yStepSize only affects heights.
            int totalSpiralBlocksPassedEast = pos.m_123341_() * xStepSize;
            int totalSpiralBlocksPassedSouth = pos.m_123343_() * xStepSize;
            // Circular search only
            if ((totalSpiralBlocksPassedEast * totalSpiralBlocksPassedEast + totalSpiralBlocksPassedSouth * totalSpiralBlocksPassedSouth) >= (searchRadius * searchRadius))
                continue;

            // Offsets at or beyond the radius were skipped above: 64 steps east at step 64 gives
            // 4096² ≥ 4096² and is dropped, which trims the square spiral's corners.
            int x = searchCenter.x() + totalSpiralBlocksPassedEast;
            int z = searchCenter.z() + totalSpiralBlocksPassedSouth;
            // The biome lookup takes coordinates converted through QuartPos, while the returned
            // position keeps the block coordinates.
            int posX = QuartPos.m_175400_(x);
            int posZ = QuartPos.m_175400_(z);

            for (int y : yPositions) {
                int quartY = QuartPos.m_175400_(y);
                Holder<Biome> biomeHolder = biomeSource.m_203407_(posX, quartY, posZ, climateSampler);

                // The first hit in walk order wins, and heights are tried in yPositions order
                // within each column, so an earlier ring beats a later one regardless of height.
                if (desiredBiomes.contains(biomeHolder)) {
                    Logger.stopTimer("Find Biome Near", startTime);
                    return Pair.of(new BlockPos(x, y, z), biomeHolder);
                }
            }
        }

        // null means no sampled column inside the radius held a wanted biome.
        Logger.stopTimer("Find Biome Near unsuccessfully", startTime);
        return null;
    }

    public static @Nullable Pair<BlockPos, Holder<Biome>> findBiomeNear(ServerLevel level, Vec3i searchCenter, int searchRadius, Set<Holder<Biome>> desiredBiomes, boolean guarantee) {
        // Defaults are a 64-block horizontal step and a 100-block vertical step.
        return findBiomeNear(level, searchCenter, searchRadius, 64, 100, desiredBiomes, guarantee);
    }

    public static @Nullable Pair<BlockPos, Holder<Biome>> findBiomeNear(ServerLevel level, Vec3i searchCenter, Set<Holder<Biome>> desiredBiomes, boolean guarantee) {
        // The radius defaults to 64 * 64 = 4096 blocks, which gives 64 rings at the 64-block step.
        return findBiomeNear(level, searchCenter, 64 * 64, 64, 100, desiredBiomes, guarantee);
    }

    /**
     * Returns null only for a null biome; otherwise it always returns a position, even when the
     * final check finds that position outside the biome.
     */
    public static BlockPos triangulateBiomeNear(ServerLevel level, Vec3i midpoint, Holder<Biome> biome) {
        if (biome == null)
            return null;

        var biomeSource = level.m_7726_().m_8481_().m_62218_();
        var climateSampler = level.m_7726_().m_214994_().m_224579_();
        // Probes every 16 blocks out to 512, so each edge distance is a multiple of 16 between 0
        // and 512.
        var maxRange = 512;
        var resolution = 16;

        Map<SearchDirection, Integer> distance = new EnumMap<>(SearchDirection.class);

        for (SearchDirection direction : SearchDirection.values()) {
            // Stays true only when every probe out to maxRange was still inside the biome.
            boolean hasExited = true;

            for (int d = resolution; d <= maxRange; d += resolution) {
                var dx = direction.x();
                var dz = direction.z();
                int x = midpoint.x() + d * dx;
                int z = midpoint.z() + d * dz;
                int y = midpoint.y();

                int bx = QuartPos.m_175400_(x);
                int by = QuartPos.m_175400_(y);
                int bz = QuartPos.m_175400_(z);
                Holder<Biome> biomeHolder = biomeSource.m_203407_(bx, by, bz, climateSampler);

                if (!biomeHolder.equals(biome)) {
                    // Records the last probe still inside the biome, so a miss at the first step
                    // (d = 16) records 0.
                    distance.put(direction, d - resolution);
                    hasExited = false;
                    break;
                }
            }

            if (hasExited)
                distance.put(direction, maxRange);
        }

        // Each direction's normal is weighted by how far the biome reaches that way, so the sum
        // leans toward the widest side; for example, 512 east, 0 west and equal north and south
        // reaches give a pure east vector.
        Vec3 inward = Vec3.ZERO;
        for (var e : distance.entrySet())
            inward = inward.add(e.getKey().normal().scale(e.getValue()));

        // When the reaches balance out, the pulls cancel and there is no direction to move in, so
        // the midpoint is kept.
        if (inward.distanceSqr() < 0.01 * 0.01) {
            return Converters.toBlockPos(midpoint);
        }

        inward = inward.normalize();
        double travelRatio = 0.32;
        // Moves 32% of the largest reach: a largest reach of 512 gives 163.84 blocks.
        double travelDistance = Collections.max(distance.values()) * travelRatio;

        // The int cast truncates toward zero, so fractional offsets are dropped, and y is left
        // unchanged.
        var x = (int) (midpoint.x() + inward.x() * travelDistance);
        var z = (int) (midpoint.z() + inward.z() * travelDistance);
        var y = midpoint.y();

        BlockPos target = new BlockPos(x, y, z);

        distance.forEach((searchDirection, edgeDistance) -> Logger.devLog(searchDirection + " -> " + edgeDistance));
        Logger.devLog("Inward: " + inward);
        Logger.devLog("Travel: " + travelDistance);
        Logger.devLog("Target: " + target);

        // Validate triangulation
        Holder<Biome> targetBiome = biomeSource.m_203407_(QuartPos.m_175400_(x), QuartPos.m_175400_(y), QuartPos.m_175400_(z), climateSampler);
        // This check only logs; the target is returned either way.
        if (!targetBiome.equals(biome))
            Logger.devLog("Triangulation escaped biome.");

        return target;
    }

    // Remove vertical spikes by averaging nearby heights
    public static BlockPos smoothHeight(BlockPos structurePos, int radius, Heightmap.Types type) {
        // A set is used, so samples that compare equal count only once in the average.
        Set<BlockPos> heightSamples = new HashSet<>();
        var x = structurePos.m_123341_();
        var z = structurePos.m_123343_();

        heightSamples.add(GenerationFunctions.getTerrainHeight(x, z, type));

        for (SearchDirection direction : SearchDirection.values()) {
            var dx = x + radius * direction.x();
            var dz = z + radius * direction.z();
            heightSamples.add(GenerationFunctions.getTerrainHeight(dx, dz, type));
        }

        int averageHeight = 0;
        for (BlockPos heightSample : heightSamples)
            averageHeight += heightSample.m_123342_();

        // Rounds the mean up: heights of 64, 65, 66, 66 and 70 sum to 331, and 331 / 5 = 66.2
        // becomes 67.
        var smoothY = (int) Math.ceil((double) averageHeight / heightSamples.size());

        return new BlockPos(x, smoothY, z);
    }

    /**
     * Logs an error and returns an empty map when the source is not a MultiNoiseBiomeSource.
     */
    public static Map<ResourceKey<Biome>, Integer> computeBiomeRarity(BiomeSource biomeSource, int samplesPerDimension) {
        Map<ResourceKey<Biome>, Integer> rarityMap = new HashMap<>();

        if (biomeSource instanceof MultiNoiseBiomeSource source) {
            long startTime = Logger.startTimer();

            for (int temperatureIndex = 0; temperatureIndex < samplesPerDimension; ++temperatureIndex) {
                // index / (samplesPerDimension - 1) runs from 0 to 1 in equal steps and is passed
                // with the bounds -1 and 1 into Mth.m_14179_; with 10 samples the steps are
                // ninths, and every climate axis below uses the same mapping.
                long temperature = Climate.m_186779_(Mth.m_14179_((float) temperatureIndex / (samplesPerDimension - 1), -1, 1));

                for (int humidityIndex = 0; humidityIndex < samplesPerDimension; ++humidityIndex) {
                    long humidity = Climate.m_186779_(Mth.m_14179_((float) humidityIndex / (samplesPerDimension - 1), -1, 1));

                    for (int continentalnessIndex = 0; continentalnessIndex < samplesPerDimension; ++continentalnessIndex) {
                        long continentalness = Climate.m_186779_(Mth.m_14179_((float) continentalnessIndex / (samplesPerDimension - 1), -1, 1));

                        for (int erosionIndex = 0; erosionIndex < samplesPerDimension; ++erosionIndex) {
                            long erosion = Climate.m_186779_(Mth.m_14179_((float) erosionIndex / (samplesPerDimension - 1), -1, 1));

                            for (int weirdnessIndex = 0; weirdnessIndex < samplesPerDimension; ++weirdnessIndex) {
                                long weirdness = Climate.m_186779_(Mth.m_14179_((float) weirdnessIndex / (samplesPerDimension - 1), -1, 1));

                                // The value between erosion and weirdness is fixed at 0L, so only
                                // five axes vary; the default of 10 samples per axis means 10^5 =
                                // 100000 lookups.
                                Climate.TargetPoint targetPoint = new Climate.TargetPoint(
                                        temperature, humidity, continentalness, erosion, 0L, weirdness
                                );

                                Holder<Biome> biomeHolder = source.m_204269_(targetPoint);

                                // Holders without a key are not counted, so the counts in the map
                                // can sum to less than samplesPerDimension to the fifth power.
                                biomeHolder.m_203543_().ifPresent(resourceKey -> rarityMap.merge(resourceKey, 1, Integer::sum));
                            }
                        }
                    }
                }
            }

            Logger.stopTimer("Rarity Map creation", startTime);
        } else
            Logger.LogError("BiomeSource not an instance of MultiNoiseBiomeSource");

        return rarityMap;
    }

    public static Map<ResourceKey<Biome>, Integer> computeBiomeRarity(BiomeSource biomeSource) {
        return computeBiomeRarity(biomeSource, 10);
    }

    // Widens the search radius based on how rare the rarest target biome is
    public static int computeWeightedRadius(Set<ResourceKey<Biome>> targetBiomeIds, Map<ResourceKey<Biome>, Integer> rarityMap, int baseRadius) {
        // MAX_VALUE survives only when targetBiomeIds is empty, and that case returns baseRadius
        // unchanged.
        int rarestCount = Integer.MAX_VALUE;
        int totalSamples = rarityMap.values().stream().mapToInt(Integer::intValue).sum();

        for (ResourceKey<Biome> biomeId : targetBiomeIds) {
            int rarity = resolveRarity(biomeId, rarityMap, totalSamples);
            rarestCount = Math.min(rarestCount, rarity);
        }

        if (rarestCount == Integer.MAX_VALUE)
            return baseRadius;

        // The rarest target's share of all samples: 50 of 100000 is 0.05%, below 0.10, so the
        // radius triples. A target that was never hit gives 0% and the ×5 tier. With an empty
        // rarity map the division is 0/0, and since NaN fails every comparison, baseRadius is
        // returned.
        double rarityPercent = (double) rarestCount / totalSamples * 100.0;
        if (rarityPercent < 0.02)
            return baseRadius * 5;
        if (rarityPercent < 0.10)
            return baseRadius * 3;
        if (rarityPercent < 0.50)
            return baseRadius * 2;
        // The int cast truncates, so a base of 1001 becomes 1501.
        if (rarityPercent < 2.0)
            return (int)(baseRadius * 1.5);
        return baseRadius;
    }

    /**
     * A sampled count wins; only biomes that were never hit reach the switch, where unlisted ids
     * give 0 and so land in the rarest tier.
     */
    private static int resolveRarity(ResourceKey<Biome> biomeId, Map<ResourceKey<Biome>, Integer> rarityMap, int totalSamples) {
        int count = rarityMap.getOrDefault(biomeId, 0);
        if (count > 0)
            return count;

        // Biomes with rarity so small, they are straight up not accounted for.
        // Rarity constants up top.
        return switch (biomeId.m_135782_().toString()) {
            // With 100000 samples this gives 10, which is 0.01% and falls in the ×5 tier.
            case "minecraft:mushroom_fields" -> (int)(totalSamples * MUSHROOM_FIELDS_RARITY);
            default -> 0;
        };
    }

    public static BiomeInfo getBiomeInfo(Holder<Biome> biomeHolder) {
        Biome biome = biomeHolder.m_203334_();

        // Both id forms fall back to "unknown" when the holder has no key; the ID is the full
        // namespaced string, while the Name uses m_135815_ of the same location.
        String BiomeResourceID = biomeHolder.m_203543_()
                .map(k -> k.m_135782_().toString())
                .orElse("unknown");
        String BiomeResourceName = biomeHolder.m_203543_()
                .map(k -> k.m_135782_().m_135815_())
                .orElse("unknown");

        // The tag lists are built the same way, one from each tag's full string form and one from
        // its m_135815_ form.
        List<String> BiomeTagIDs = biomeHolder.m_203616_()
                .map(tag -> tag.f_203868_().toString())
                .toList();
        List<String> BiomeTagNames = biomeHolder.m_203616_()
                .map(tag -> tag.f_203868_().m_135815_())
                .toList();

        return new BiomeInfo(
                BiomeResourceID, BiomeResourceName,
                BiomeTagIDs, BiomeTagNames,
                biome.m_47554_()
        );
    }
}
