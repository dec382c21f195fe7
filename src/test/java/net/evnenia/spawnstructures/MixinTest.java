package net.evnenia.spawnstructures;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import standin.launch.Launch;

/** Runs the stand-in server in the class loader that applies the mod's mixins; only reflection crosses into it. */
class MixinTest {
    @TempDir Path dir;

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "false | true  | Structure sets used by STRUCTURE_STARTS: [spawnstructures:starter_structures]",
            "true  | true  | Structure sets used by STRUCTURE_STARTS: [minecraft:villages, spawnstructures:starter_structures]",
            "false | false | Blocks placed: none"})
    void mixinsGenerateTheStarterStructureWhenStructuresAreOff(boolean structures, boolean ignore, String printed) throws Exception {
        new Game(dir, "Ignore Generate Structures GameRule", String.valueOf(ignore));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ClassLoader loader = Launch.boot(), old = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            Class<?> server = Class.forName("standin.Server", true, loader);
            Object host = server.getConstructor(Path.class, PrintStream.class).newInstance(dir, new PrintStream(out, true));
            server.getMethod("startMod").invoke(host);
            server.getMethod("startWorld", long.class, boolean.class).invoke(host, Game.SEED, structures);
            server.getMethod("generateSpawnChunks").invoke(host);
        } finally {
            Thread.currentThread().setContextClassLoader(old);
        }
        assertTrue(out.toString().contains(printed + "\n"), out::toString);
        assertEquals(ignore || structures, out.toString().contains("Blocks placed: {dirt=6, grass=2, grass_block=71, stone=5}\n"), out::toString);
    }
}
