/*
 * Declares the mod's common TOML config with Forge's spec builder in a static initialiser, so
 * every value handle is set when the class loads. Settings sit in three tables, each opened by
 * push and closed by pop: spawn location and biomes, game rule overrides, and starter structure
 * choice. The finished SPEC is what the mod constructor registers, and each public handle reads
 * its current value at run time.
 */
package net.evnenia.spawnstructures.forge.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.evnenia.spawnstructures.common.data.struct.SpawnOrientation;
import net.evnenia.spawnstructures.common.data.struct.StructureSelection;

/**
 * The common config file. Its paths are the ones that ForgeConfig_Migrator reads and writes.
 */
public class ForgeConfig_Builder {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Assigned only at the end of the static block, after every define, because the spec only
     * holds entries added to the builder before build is called.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.ConfigValue<String> configVersion;
    public static final ForgeConfigSpec.BooleanValue setWorldSpawn;
    public static final ForgeConfigSpec.ConfigValue<String> specifiedLocation;
    public static final ForgeConfigSpec.ConfigValue<String> setBiome;
    /**
     * The validator accepts only strings, and the default is a single placeholder entry rather
     * than an empty list.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> biomeExclusionList;

    public static final ForgeConfigSpec.BooleanValue ignoreGameruleGenStructures;
    public static final ForgeConfigSpec.BooleanValue ignoreGameruleSpawnRadius;
    /**
     * Values outside 0 to 1024 fail the spec's range check when Forge validates the file.
     */
    public static final ForgeConfigSpec.IntValue setSpawnRadius;
    public static final ForgeConfigSpec.EnumValue<SpawnOrientation> setPlayerSpawnAngle;

    public static final ForgeConfigSpec.EnumValue<StructureSelection> setStarterStructure;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> structureExclusionList;

    static {
        BUILDER.push("Common Configs for Spawn Structures");
        configVersion = BUILDER.comment("Version of this file. Do not change it.")
                .define("Config Version", "1.0.5");
        setWorldSpawn = BUILDER.comment("Spawn at the Specified Location instead of searching for a biome.")
                .define("Set World Spawn", false);
        // Stored as a string, not a list, so [0, 0] appears quoted in the file.
        specifiedLocation = BUILDER.comment("The location as [x, z]: the spawn when Set World Spawn is on, otherwise where the biome search starts.")
                .define("Specified Location", "[0, 0]");
        setBiome = BUILDER.comment("Biomes to spawn in: ANY, or a comma separated list of biome ids, parts of ids, *-patterns or #tags.")
                .define("Set Biome", "ANY");
        biomeExclusionList = BUILDER.comment("Biomes never to spawn in, in the same forms as Set Biome.")
                .defineList("Biome Exclusion List", List.of("<Enter Biome Tags>"), o -> o instanceof String);
        BUILDER.pop();

        BUILDER.push("GameRule Overrides");
        ignoreGameruleGenStructures = BUILDER.comment("Generate the starter structure even when the world has structures turned off.")
                .define("Ignore Generate Structures GameRule", false);
        ignoreGameruleSpawnRadius = BUILDER.comment("Replace the spawnRadius game rule with Spawn Radius.")
                .define("Ignore Spawn Radius GameRule", true);
        setSpawnRadius = BUILDER.comment("The spawn radius used when the game rule is ignored.")
                .defineInRange("Spawn Radius", 0, 0, 1024);
        setPlayerSpawnAngle = BUILDER.comment("Where players face on spawning: STRUCTURE_LOCKED, RANDOM, NORTH, EAST, SOUTH or WEST.")
                .defineEnum("Spawn Orientation", SpawnOrientation.STRUCTURE_LOCKED);
        BUILDER.pop();

        // These three names become the TOML table headers; Game in the tests writes the same names
        // to place its keys.
        BUILDER.push("Starter Structure Customization");
        // Read as a StructureSelection constant; text that is not one of its names fails
        // validation.
        setStarterStructure = BUILDER.comment("BIOME_DEPENDANT, RANDOMIZED, or one starter structure by name.")
                .defineEnum("Generated Starter Structure", StructureSelection.BIOME_DEPENDANT);
        structureExclusionList = BUILDER.comment("Starter structures never to generate, by id or name.")
                .defineList("Structure Exclusion List", List.of("<Enter Structure Tags>"), o -> o instanceof String);
        BUILDER.pop();

        SPEC = BUILDER.build();
    }
}
