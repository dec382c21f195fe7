// Stand-in for Forge's FMLPaths: the game folder the host started with, and its config folder.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.electronwill.nightconfig.core.Config;

public enum FMLPaths {
    GAMEDIR,
    CONFIGDIR;

    private static Path gameDir = Path.of("").toAbsolutePath();

    static {
        // Config files in the config folder keep their entries in the order written, tables included.
        Config.setInsertionOrderPreserved(true);
    }

    /** For the host: the game folder; CONFIGDIR is its config folder. */
    public static void setGameDir(Path dir) {
        gameDir = dir.toAbsolutePath();
    }

    /** The folder; CONFIGDIR is created when missing. */
    public Path get() {
        if (this == GAMEDIR) {
            return gameDir;
        }
        Path config = gameDir.resolve("config");
        try {
            Files.createDirectories(config);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return config;
    }
}
