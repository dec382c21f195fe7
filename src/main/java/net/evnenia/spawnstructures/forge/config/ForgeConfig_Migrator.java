/*
 * Upgrades the mod's config file on disk to version 1.0.5. updateConfig reads the version key; for
 * an older version it saves a .bak copy and hands the open config to migrate, which applies one
 * step per known version until the key reads 1.0.5. Any failure, including a failed backup, is
 * logged and skips the save.
 */
package net.evnenia.spawnstructures.forge.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraftforge.fml.loading.FMLPaths;
import net.evnenia.spawnstructures.common.data.struct.SpawnOrientation;
import net.evnenia.spawnstructures.common.data.struct.StructureSelection;
import net.evnenia.spawnstructures.common.util.Logger;

public class ForgeConfig_Migrator {

    public static void updateConfig(String configName) {
        Path path = FMLPaths.CONFIGDIR.get().resolve(configName);

        try (CommentedFileConfig config = CommentedFileConfig.builder(path).sync().build()) {
            config.load();

            // A missing version key is treated as 1.0.5, so a file without the key is never
            // migrated.
            String version = config.getOrElse("Common Configs for Spawn Structures.Config Version", "1.0.5");
            Logger.devLog("Config Version: " + version);

            if (!version.equals("1.0.5")) {
                // The backup is made before any change; if it fails, the IOException skips both
                // the migration and the save.
                createBackup(path);
                migrate(config, version);

                Logger.devLog("Config conversion attempted: " + version + " -> " + "1.0.5");
            } else
                Logger.devLog("Config already up to date.");

            // The file is saved even when no migration ran.
            config.save();
        } catch (Exception e) {
            Logger.LogError("Config migration FAILED -> " + e);
        }
    }

    private static void createBackup(Path configPath) throws IOException {
        try {
            // Writes the copy beside the original under the same name with .bak appended,
            // overwriting any earlier backup.
            Files.copy(configPath, configPath.resolveSibling(configPath.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IOException("Failed to create a backup copy of " + configPath, e);
        }
    }

    private static void migrate(CommentedFileConfig config, String version) {
        // Each migrator must write the next version into the key, because the loop re-reads that
        // key after every step; a 1.0.4 file takes one pass through migrateTo105.
        while (!version.equals("1.0.5")) {
            switch (version) {
                case "1.0.4" -> migrateTo105(config);
                default -> Logger.IllegalState("Unknown config version: " + version);
            }

            version = config.get("Common Configs for Spawn Structures.Config Version");
        }
    }

    //<editor-fold desc="Migrators">

    private static void migrateTo105(CommentedFileConfig config) {
        // Spawn Orientation migration
        String oldSpawnOrientation = config.getOrElse("GameRule Overrides.Spawn Orientation", "STRUCTURE_LOCKED");
        // Matching ignores case; both spellings of randomised map to RANDOM, and unrecognized
        // values, including the default, end up as STRUCTURE_LOCKED.
        String oldSpawnOrientationUpperCase = oldSpawnOrientation.toUpperCase();
        var newSpawnOrientation = SpawnOrientation.STRUCTURE_LOCKED;
        switch(oldSpawnOrientationUpperCase) {
            case "RANDOMISED", "RANDOMIZED" -> newSpawnOrientation = SpawnOrientation.RANDOM;
            case "NORTH", "EAST", "SOUTH", "WEST" -> newSpawnOrientation = SpawnOrientation.valueOf(oldSpawnOrientationUpperCase);
        }
        config.set("GameRule Overrides.Spawn Orientation", newSpawnOrientation.name());

        // Starter Structure naming change
        String oldStarterStructure = config.getOrElse("Starter Structure Customization.Starter Structure", "BIOME_DEPENDANT");
        // Upper-casing and turning spaces into underscores lets "Log Cabin" match LOG_CABIN; any
        // other value falls back to BIOME_DEPENDANT.
        String oldStarterStructureNormalized = oldStarterStructure.toUpperCase().replace(" ", "_");
        var newStarterStructure = StructureSelection.BIOME_DEPENDANT;
        switch(oldStarterStructureNormalized) {
            case "RANDOMISED", "RANDOMIZED" -> newStarterStructure = StructureSelection.RANDOMIZED;
            case "LOG_CABIN", "SAND_CASTLE", "CHERRY_BLOSSOM" -> newStarterStructure = StructureSelection.valueOf(oldStarterStructureNormalized);
        }

        // The value moves to a new key and the old key is removed, so the old name does not linger
        // in the file.
        config.set("Starter Structure Customization.Generated Starter Structure", newStarterStructure.name());
        config.remove("Starter Structure Customization.Starter Structure");

        // Written last, so the loop in migrate sees 1.0.5 and stops.
        config.set("Common Configs for Spawn Structures.Config Version", "1.0.5");
    }

    //</editor-fold>
}
