/*
 * Checks what a mod start does. It registers the structure, placement and processor codecs and
 * both bridges, loads and later reloads the common config, migrates 1.0.4 config files while
 * keeping a backup, and reads custom structure JSON files. Each test gets a fresh temporary
 * directory and calls Game.reset. It then builds a Game, optionally with config entries given as
 * name-value pairs, and triggers the start through start or server.startMod. Results are read back
 * through the static CommonConfig_Values and StarterStructure_Registry accessors, so every
 * assertion comes after the start has run.
 */
package net.evnenia.spawnstructures;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.evnenia.spawnstructures.common.bridge.BiomeSearch_Instance;
import net.evnenia.spawnstructures.common.bridge.GenerationFunctions_Instance;
import net.evnenia.spawnstructures.common.config.CommonConfig_Values;
import net.evnenia.spawnstructures.common.data.starterstructure.StarterStructure_Defaults;
import net.evnenia.spawnstructures.common.data.starterstructure.StarterStructure_Registry;
import net.evnenia.spawnstructures.common.data.struct.HeightmapType;
import net.evnenia.spawnstructures.common.data.struct.SpawnOrientation;
import net.evnenia.spawnstructures.common.data.struct.StructureData;
import net.evnenia.spawnstructures.common.data.struct.StructureRotation;
import net.evnenia.spawnstructures.common.data.struct.StructureSelection;
import net.evnenia.spawnstructures.common.data.struct.Vec3i;
import net.evnenia.spawnstructures.forge.bridge.ForgeBiomeSearchBridge;
import net.evnenia.spawnstructures.forge.bridge.ForgeGenerationFunctionsBridge;
import net.evnenia.spawnstructures.forge.worldgen.processor.AdaptiveSubstrate;
import net.evnenia.spawnstructures.forge.worldgen.structure.StarterStructurePlacementType;
import net.evnenia.spawnstructures.forge.worldgen.structure.StarterStructureType;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ModStartTest {
    /**
     * JUnit gives each test method its own temporary directory, so config, backup and custom files
     * written by one test never reach another.
     */
    @TempDir Path dir;

    /**
     * The assertions read static holders such as CommonConfig_Values and
     * StarterStructure_Registry, so Game's shared state is reset before every test rather than
     * carried over.
     */
    @BeforeEach
    void reset() { Game.reset(); }

    /**
     * Finds only fields declared directly on c, not inherited ones; a wrong name throws
     * NoSuchFieldException. setAccessible lets the tests read and overwrite private static fields.
     */
    static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Redirects System.err into a buffer for the duration of run and returns what was written, so
     * tests can assert on logged messages. The finally block restores the previous stream even
     * when run throws, so later tests do not keep writing into the buffer.
     */
    static String stderr(Executable run) throws Exception {
        PrintStream old = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        try { run.run(); } finally { System.setErr(old); }
        return err.toString();
    }

    /**
     * A Runnable that may throw checked exceptions, so method references such as
     * game.server::startMod can be passed to stderr.
     */
    interface Executable { void run() throws Exception; }

    /** The constructor, with the registries and bridges emptied first, since they outlive a start. */
    @Test
    void startRegistersTypesBridgesAndStructures() throws Exception {
        // Clearing each registry's private holders map means the lookups below can only succeed if
        // this start registers the entries itself.
        for (Registry<?> r : List.of(BuiltInRegistries.STRUCTURE_TYPE, BuiltInRegistries.STRUCTURE_PLACEMENT, BuiltInRegistries.STRUCTURE_PROCESSOR))
            ((Map<?, ?>) field(Registry.class, "holders").get(r)).clear();
        // With both INSTANCE fields nulled, the instanceof checks below pass only if the start
        // installed the Forge bridges.
        field(GenerationFunctions_Instance.class, "INSTANCE").set(null, null);
        field(BiomeSearch_Instance.class, "INSTANCE").set(null, null);
        // The custom file is named Hut with orientation EAST; it is expected under the lower-case
        // key hut with StructureRotation.EAST.
        new Game(dir).custom("Hut.json", "{\"structureName\": \"Hut\", \"orientation\": \"EAST\", \"biomeTags\": [\"plains\"]}").server.startMod();

        // assertSame demands the very codec object the type exposes, not an equal one.
        assertSame(StarterStructureType.CODEC, BuiltInRegistries.STRUCTURE_TYPE.m_7745_(new ResourceLocation("spawnstructures:starter_structure")).codec());
        assertSame(StarterStructurePlacementType.CODEC, BuiltInRegistries.STRUCTURE_PLACEMENT.m_7745_(new ResourceLocation("spawnstructures:starter_structure_placement")).codec());
        assertSame(AdaptiveSubstrate.CODEC, BuiltInRegistries.STRUCTURE_PROCESSOR.m_7745_(new ResourceLocation("spawnstructures:adaptive_substrate")).codec());
        assertInstanceOf(ForgeGenerationFunctionsBridge.class, field(GenerationFunctions_Instance.class, "INSTANCE").get(null));
        assertInstanceOf(ForgeBiomeSearchBridge.class, field(BiomeSearch_Instance.class, "INSTANCE").get(null));
        // Three built-in keys plus the one custom file; keys are lower-case and hyphenated.
        assertEquals(Set.of("cherry-blossom", "log-cabin", "sand-castle", "hut"), StarterStructure_Registry.all().keySet());
        assertEquals(StarterStructure_Defaults.SAND_CASTLE, StarterStructure_Registry.get("sand-castle"));
        assertEquals(StructureRotation.EAST, StarterStructure_Registry.get("hut").orientation());
    }

    @Test
    void configLoadsThenReloadsIntoCommonValues() throws Exception {
        // ' All ' must be trimmed and mapped to ANY. The exclusion entries are split on commas,
        // lower-cased, stripped of the '<Enter Biome Tags>' placeholder and de-duplicated. Traced:
        // plains, forest, plains becomes plains and forest.
        Game game = new Game(dir, "Set Biome", " All ", "Biome Exclusion List", "[\"<Enter Biome Tags>\", \"Plains, FOREST\", \"plains\"]").start(false);
        assertEquals(List.of("ANY"), CommonConfig_Values.setBiome());
        assertEquals(Set.of("plains", "forest"), Set.copyOf(CommonConfig_Values.biomeExclusionList()));
        // Size 2 rather than 3 proves the duplicate plains was dropped; the set comparison above
        // cannot show that.
        assertEquals(2, CommonConfig_Values.biomeExclusionList().size());
        // Entries that were not given keep their defaults: no structure exclusions and a
        // STRUCTURE_LOCKED orientation.
        assertEquals(List.of(), CommonConfig_Values.structureExclusionList());
        assertEquals(SpawnOrientation.STRUCTURE_LOCKED, CommonConfig_Values.setPlayerSpawnAngle());

        // The file is rewritten after the start, and the new values are asserted only after
        // game.command runs. The reload is therefore expected to follow a command rather than the
        // file write itself.
        game.config("Set World Spawn", "true", "Specified Location", "[5, 6]", "Set Biome", "Desert, ,#C:Is_Hot, desert",
                "Biome Exclusion List", "[]", "Ignore Generate Structures GameRule", "true", "Ignore Spawn Radius GameRule", "false",
                "Spawn Radius", "12", "Spawn Orientation", "WEST", "Generated Starter Structure", "LOG_CABIN",
                "Structure Exclusion List", "[\"Sand Castle, <Enter Structure Tags>\", \"LOG-cabin\"]");
        game.command("help");
        assertTrue(CommonConfig_Values.setWorldSpawn());
        assertEquals("[5, 6]", CommonConfig_Values.specifiedLocation());
        // Traced: 'Desert, ,#C:Is_Hot, desert' splits into Desert, blank, #C:Is_Hot and desert.
        // The blank is dropped, case is lowered and the repeat removed, leaving two entries.
        assertEquals(Set.of("desert", "#c:is_hot"), Set.copyOf(CommonConfig_Values.setBiome()));
        assertEquals(2, CommonConfig_Values.setBiome().size());
        // An empty list replaces the earlier plains and forest, so a reload overwrites the old
        // values rather than merging with them.
        assertEquals(List.of(), CommonConfig_Values.biomeExclusionList());
        assertTrue(CommonConfig_Values.ignoreGameruleGenStructures());
        assertFalse(CommonConfig_Values.ignoreGameruleSpawnRadius());
        assertEquals(12, CommonConfig_Values.setSpawnRadius());
        assertEquals(SpawnOrientation.WEST, CommonConfig_Values.setPlayerSpawnAngle());
        assertEquals(StructureSelection.LOG_CABIN, CommonConfig_Values.setStarterStructure());
        // 'Sand Castle' keeps its inner space and 'LOG-cabin' is only lower-cased. The placeholder
        // sharing the first entry is dropped.
        assertEquals(Set.of("sand castle", "log-cabin"), Set.copyOf(CommonConfig_Values.structureExclusionList()));
    }

    /**
     * A config in the 1.0.4 layout with three slots: version, old Spawn Orientation value and old
     * Starter Structure value, under the key later versions replace.
     */
    static final String V104 = """
            ["Common Configs for Spawn Structures"]
            "Config Version" = "%s"
            ["GameRule Overrides"]
            "Spawn Orientation" = "%s"
            ["Starter Structure Customization"]
            "Starter Structure" = "%s"
            """;

    @Test
    void migratesA104ConfigAndKeepsABackup() throws Exception {
        Game game = new Game(dir);
        // 'Randomised' and 'Log Cabin' are old spellings that migration is expected to turn into
        // RANDOM and LOG_CABIN.
        String old = V104.formatted("1.0.4", "Randomised", "Log Cabin");
        Files.writeString(dir.resolve(Game.CONFIG), old);
        game.server.startMod();
        // The backup must hold the pre-migration text exactly.
        assertEquals(old, Files.readString(dir.resolve(Game.CONFIG + ".bak")));
        String now = Files.readString(dir.resolve(Game.CONFIG));
        assertTrue(now.contains("\"Config Version\" = \"1.0.5\""), now);
        assertTrue(now.contains("\"Generated Starter Structure\" = \"LOG_CABIN\""), now);
        // The old key must be removed, not just joined by the new one.
        assertFalse(now.contains("\"Starter Structure\" ="), now);
        assertEquals(SpawnOrientation.RANDOM, CommonConfig_Values.setPlayerSpawnAngle());
        assertEquals(StructureSelection.LOG_CABIN, CommonConfig_Values.setStarterStructure());
    }

    /**
     * First row: 'north' is matched regardless of case and 'RANDOMIZED' kept. Second row:
     * unrecognised values fall back to STRUCTURE_LOCKED and BIOME_DEPENDANT.
     */
    @ParameterizedTest
    @CsvSource({"north, RANDOMIZED, NORTH, RANDOMIZED", "sideways, Igloo, STRUCTURE_LOCKED, BIOME_DEPENDANT"})
    void migrationConvertsOldValues(String angle, String structure, SpawnOrientation newAngle, StructureSelection newStructure) throws Exception {
        Game game = new Game(dir);
        Files.writeString(dir.resolve(Game.CONFIG), V104.formatted("1.0.4", angle, structure));
        game.server.startMod();
        assertEquals(newAngle, CommonConfig_Values.setPlayerSpawnAngle());
        assertEquals(newStructure, CommonConfig_Values.setStarterStructure());
    }

    @Test
    void unknownConfigVersionIsLoggedAndLeftUnmigrated() throws Exception {
        Game game = new Game(dir);
        // Version 0.9 matches no migration, so the file keeps its version line and the old keys
        // are not read. Both values therefore stay at their defaults.
        Files.writeString(dir.resolve(Game.CONFIG), V104.formatted("0.9", "Randomised", "Log Cabin"));
        String log = stderr(game.server::startMod);
        assertTrue(log.contains("Unknown config version: 0.9"), log);
        assertTrue(Files.readString(dir.resolve(Game.CONFIG)).contains("\"Config Version\" = \"0.9\""));
        assertEquals(SpawnOrientation.STRUCTURE_LOCKED, CommonConfig_Values.setPlayerSpawnAngle());
        assertEquals(StructureSelection.BIOME_DEPENDANT, CommonConfig_Values.setStarterStructure());
    }

    @Test
    void currentConfigIsNotMigrated() throws Exception {
        // A config written from entries counts as current, so no .bak appears and EAST is read
        // directly.
        new Game(dir, "Spawn Orientation", "EAST").server.startMod();
        assertFalse(Files.exists(dir.resolve(Game.CONFIG + ".bak")));
        assertEquals(SpawnOrientation.EAST, CommonConfig_Values.setPlayerSpawnAngle());
    }

    /** A file that is not JSON and one that does not decode are skipped, a non-.json file ignored, the others load. */
    @Test
    void customStructuresLoadAndBrokenFilesAreSkipped() throws Exception {
        // a.json is cut off mid-object, b.json parses but is an array, and c.json.txt lacks the
        // .json ending; only the first two are expected in the log.
        Game game = new Game(dir).custom("a.json", "{\"structureName\": \"A\", ").custom("b.json", "[1, 2]").custom("c.json.txt", "{}")
                .custom("tower.json", """
                        {"structureName": "Tower", "startPool": "x:y", "heightmapType": "OCEAN_FLOOR", "spawnOffset": {"x": -2, "y": -3, "z": -1},
                         "boundingSize": {"x": 5, "y": 12, "z": 3}, "spawnHeightOffset": 2, "orientation": "SOUTH", "biomeTags": ["#c:is_hot"]}""")
                .custom("hut.json", "{\"structureName\": \"Hut\"}");
        String log = stderr(game.server::startMod);
        assertEquals(Set.of("cherry-blossom", "log-cabin", "sand-castle", "tower", "hut"), StarterStructure_Registry.all().keySet());
        assertTrue(log.contains("a.json") && log.contains("b.json"), log);
        // Every field in tower.json is carried over, including negative offsets and the
        // OCEAN_FLOOR heightmap.
        assertEquals(new StructureData("Tower", "x:y", HeightmapType.OCEAN_FLOOR, new Vec3i(-2, -3, -1), new Vec3i(5, 12, 3), 2,
                StructureRotation.SOUTH, List.of("#c:is_hot")), StarterStructure_Registry.get("tower"));
        // With only a name given, pool and heightmap stay null, offset and size take the defaults,
        // height offset is 0, rotation NORTH, and there are no biome tags.
        assertEquals(new StructureData("Hut", null, null, StarterStructure_Defaults.DEFAULT_OFFSET, StarterStructure_Defaults.DEFAULT_BOUNDING_SIZE, 0,
                StructureRotation.NORTH, List.of()), StarterStructure_Registry.get("hut"));
    }
}
