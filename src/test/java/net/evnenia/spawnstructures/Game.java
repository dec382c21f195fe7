/*
 * Test fixture that builds a game directory, writes the mod's config and custom structure files
 * into it, and drives a server through mod start, world start and spawn chunk generation while
 * capturing everything printed. Config and custom files are written before start is called. The
 * static helpers read the level from GlobalVariables and so work only after a world has started.
 */
package net.evnenia.spawnstructures;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.evnenia.spawnstructures.common.data.starterstructure.StarterStructure_Registry;
import net.evnenia.spawnstructures.forge.data.GlobalVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.evnenia.spawnstructures.forge.worldgen.structure.StarterStructureJigsaw;
import standin.Server;

/** A game folder with the mod started in the stand-in server, and what it printed. */
final class Game {
    static final long SEED = 12345L; // spawn area plains; desert near (128, 361)
    static final String CONFIG = "config/spawnstructures-common.toml";
    /**
     * Order matches the push order in ForgeConfig_Builder; config indexes it by section number 0
     * to 2.
     */
    private static final String[] SECTIONS = {"Common Configs for Spawn Structures", "GameRule Overrides", "Starter Structure Customization"};

    final Path dir;
    /**
     * Receives the server's printed output; command resets it so each call returns only its own
     * lines.
     */
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final Server server;

    /** kv: config key, value pairs; values that are not lists, booleans or numbers are quoted. */
    Game(Path dir, String... kv) throws IOException {
        this.dir = dir;
        // Created up front so custom can write into it without checking.
        Files.createDirectories(dir.resolve("config/Spawn Structures/Custom Config"));
        if (kv.length > 0) config(kv);
        server = new Server(dir, new PrintStream(out, true));
    }

    /** Clears the mod's static state that tests rely on. */
    static void reset() {
        // Static state outlives a Game, so tests call this first or they would see the previous
        // test's registry and positions.
        StarterStructure_Registry.clear();
        GlobalVariables.level = null;
        GlobalVariables.worldData = null;
        GlobalVariables.structPos = GlobalVariables.spawnPos = null;
        GlobalVariables.structureRotation = null;
        net.evnenia.spawnstructures.common.data.GlobalVariables.structure = null;
        net.evnenia.spawnstructures.common.data.GlobalVariables.substrate = null;
    }

    void config(String... kv) throws IOException {
        StringBuilder s = new StringBuilder();
        for (int sec = 0; sec < 3; sec++) {
            s.append("[\"").append(SECTIONS[sec]).append("\"]\n");
            for (int i = 0; i < kv.length; i += 2) {
                String k = kv[i], v = kv[i + 1];
                // Keys are sorted into sections by prefix: Ignore or Spawn go to GameRule
                // Overrides, Generated or Structure to the customization section, and anything
                // else, such as Set Biome or Specified Location, to the first.
                int at = k.startsWith("Ignore") || k.startsWith("Spawn") ? 1 : k.startsWith("Generated") || k.startsWith("Structure") ? 2 : 0;
                // Lists starting with a quoted string, the empty list, booleans and integers are
                // written bare; everything else is quoted, so RANDOMIZED becomes "RANDOMIZED" and
                // [0, 0] becomes the string "[0, 0]".
                if (at == sec) s.append('"').append(k).append("\" = ").append(v.matches("\\[(\".*)?]|true|false|-?\\d+") ? v : '"' + v + '"').append('\n');
            }
        }
        Path file = dir.resolve(CONFIG);
        Files.writeString(file, s);
        Files.setLastModifiedTime(file, FileTime.fromMillis(System.currentTimeMillis() + 60_000));
    }

    Game custom(String name, String json) throws IOException {
        Files.writeString(dir.resolve("config/Spawn Structures/Custom Config").resolve(name), json);
        return this;
    }

    Game start(boolean structures) throws Exception {
        server.startMod();
        server.startWorld(SEED, structures);
        return this;
    }

    Game gen() {
        server.generateSpawnChunks();
        return this;
    }

    String command(String line) {
        out.reset();
        server.command(line);
        return out.toString();
    }

    static ServerLevel level() { return GlobalVariables.level; }

    static String biomeAt(int x, int z) {
        var source = level().m_7726_().m_8481_().m_62218_();
        // Both block coordinates are turned into quart positions before sampling, and y is passed
        // as 0.
        return source.m_203407_(QuartPos.m_175400_(x), 0, QuartPos.m_175400_(z), level().m_7726_().m_214994_().m_224579_())
                .m_203543_().orElseThrow().m_135782_().toString();
    }

    static String biomeAt(BlockPos pos) { return biomeAt(pos.m_123341_(), pos.m_123343_()); }

    /** The starter structure's pieces as the mod's jigsaw builds them for a chunk, to the given depth. */
    static List<PoolElementStructurePiece> pieces(ChunkPos chunk, int depth) {
        var generator = level().m_7726_().m_8481_();
        var context = new Structure.GenerationContext(level().m_9598_(), generator, generator.m_62218_(), level().m_7726_().m_214994_(),
                level().m_215082_(), SEED, chunk, level(), biome -> true);
        return StarterStructureJigsaw.addPieces(context, depth, false, 64).orElseThrow().m_226677_().m_192780_().f_192741_()
                .stream().map(PoolElementStructurePiece.class::cast).toList();
    }

    /** Kinds of block placed in the level, counted. */
    static Map<String, Integer> placed() {
        // A TreeMap keeps block names sorted, so the map's order does not depend on placement
        // order.
        Map<String, Integer> kinds = new TreeMap<>();
        level().placedBlocks().values().forEach(s -> kinds.merge(s.m_60734_().getName(), 1, Integer::sum));
        return kinds;
    }
}
