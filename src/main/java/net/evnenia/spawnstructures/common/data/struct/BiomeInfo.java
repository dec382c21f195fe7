package net.evnenia.spawnstructures.common.data.struct;

import java.util.List;

/** Relevant information for a given biome. */
public record BiomeInfo(String biomeId, String biomeName, List<String> tagIds, List<String> tagNames, float temperature)
{}
