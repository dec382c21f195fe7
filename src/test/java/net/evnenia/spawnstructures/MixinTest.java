/*
 * Checks that the mod's mixins make the starter structure generate when the world's
 * generate-structures rule is off and the config overrides it. Each test writes the config with
 * Game in the normal class loader. It then boots the mixin-applying loader and sets it as the
 * thread's context loader. A finally block restores the previous loader, so later tests run
 * unchanged.
 */
package net.evnenia.spawnstructures;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import com.mojang.datafixers.util.Either;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.ChunkStatus;
import org.junit.jupiter.api.Test;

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
        // Only writes the config; the server that reads this directory is built inside the other
        // loader.
        new Game(dir, "Ignore Generate Structures GameRule", String.valueOf(ignore));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ClassLoader loader = Launch.boot(), old = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            // Loaded by name through the mixin loader, since the test's own Server class would be
            // a different class without the mixins.
            Class<?> server = Class.forName("standin.Server", true, loader);
            Object host = server.getConstructor(Path.class, PrintStream.class).newInstance(dir, new PrintStream(out, true));
            server.getMethod("startMod").invoke(host);
            server.getMethod("startWorld", long.class, boolean.class).invoke(host, Game.SEED, structures);
            server.getMethod("generateSpawnChunks").invoke(host);
        } finally {
            Thread.currentThread().setContextClassLoader(old);
        }
        assertTrue(out.toString().contains(printed + "\n"), out::toString);
        // The block-count line appears exactly when the rule is on or the config ignores it.
        assertEquals(ignore || structures, out.toString().contains("Blocks placed: {dirt=6, grass=2, grass_block=71, stone=5}\n"), out::toString);
    }

    /** Loaded in the mixin class loader: a world with structures off that the config overrides. */
    public static class StructuresOffWorld implements Function<Path, String> {
        @Override
        public String apply(Path dir) {
            try {
                new Game(dir, "Ignore Generate Structures GameRule", "true").start(false);
            } catch (Exception e) {
                // apply cannot throw checked exceptions, so setup failures are rethrown unchecked.
                throw new IllegalStateException(e);
            }
            ServerLevel level = Game.level();
            // Without the starter structure set, as when its datapack is missing: nothing to generate.
            int sets = new ChunkGeneratorStructureState(List.of(), level.m_7726_().m_214994_(), Game.SEED).possibleStructureSets().size();
            ChunkAccess chunk = level.getChunk(new ChunkPos(0, 0));
            // Runs the chunk status step on chunk (0, 0) in the calling thread, with a loader
            // function that hands the chunk straight back.
            ChunkStatus.f_62315_.generate(Runnable::run, level, level.m_7726_().m_8481_(), level.m_215082_(), new ThreadedLevelLightEngine(),
                    c -> CompletableFuture.completedFuture(Either.left(c)), List.of(chunk));
            return sets + " sets, chunk at " + chunk.m_6415_();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void structureStartsStepTakenOverAdvancesTheChunk() throws Exception {
        ClassLoader loader = Launch.boot(), old = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            Object world = Class.forName(StructuresOffWorld.class.getName(), true, loader).getConstructor().newInstance();
            // Even with no structure sets, the step must move the chunk on to structure_starts.
            assertEquals("0 sets, chunk at structure_starts", ((Function<Path, String>) world).apply(dir));
        } finally {
            Thread.currentThread().setContextClassLoader(old);
        }
    }
}
