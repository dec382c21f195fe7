/*
 * Checks the starter structure from placement to saved state. It covers the placement accepting
 * only the spawn's chunk, a start piece centred on the spawn in every rotation, the choice under
 * selection and exclusion settings, substrate blocks per biome, and custom structures from a world
 * datapack. It also checks WorldData and the spawn angle across restarts, the locate command's
 * answer, and direct generation through StarterStructureJigsaw.generateJigsaw. Tests start a Game,
 * read the chosen position from the Forge GlobalVariables.structPos and the chosen structure from
 * the common GlobalVariables, and call gen to build it.
 */
package net.evnenia.spawnstructures;

import static net.evnenia.spawnstructures.Game.level;
import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.evnenia.spawnstructures.forge.data.GlobalVariables;
import net.evnenia.spawnstructures.forge.data.WorldData;
import net.evnenia.spawnstructures.forge.worldgen.structure.StarterStructureJigsaw;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class StarterStructureTest {
    /**
     * Command text without a leading slash; one test sends it with a slash as well, so both forms
     * must be answered.
     */
    static final String LOCATE = "locate structure spawnstructures:starter_structure";
    /**
     * Expected spawn angle per drawn rotation. Each clockwise quarter turn from NONE's 180 adds
     * 90, wrapped into [-180, 180): 180+90 = 270 becomes -90, and 180+180 = 360 becomes 0.
     */
    static final Map<Rotation, Float> FACING = Map.of(Rotation.NONE, 180.0F, Rotation.CLOCKWISE_90, -90.0F,
            Rotation.CLOCKWISE_180, 0.0F, Rotation.COUNTERCLOCKWISE_90, 90.0F);

    @TempDir Path dir;

    @BeforeEach
    void reset() { Game.reset(); }

    /**
     * The current structure choice lives in the common GlobalVariables, not the Forge one imported
     * above, hence the full name.
     */
    static String structureName() { return net.evnenia.spawnstructures.common.data.GlobalVariables.structure.structureName(); }

    /** Placement chunk before and after generation, the biome's structure, its floor, the world data, the spawn and angle. */
    @Test
    void starterStructureGeneratesAtTheSpawnAndIsRecorded() throws Exception {
        Game game = new Game(dir).start(true);
        BlockPos at = GlobalVariables.structPos;
        ChunkPos chunk = new ChunkPos(at);
        // The placement of the mod's structure set, which must accept the chunk holding structPos
        // and nothing beside it.
        StructurePlacement placement = level().m_9598_().m_175515_(Registries.STRUCTURE_SET)
                .m_7745_(new ResourceLocation("spawnstructures:starter_structures")).placement();
        var state = level().m_7726_().m_255415_();
        assertTrue(placement.isStructureChunk(state, chunk.f_45578_, chunk.f_45579_));
        // One chunk east is rejected, so the placement covers a single chunk.
        assertFalse(placement.isStructureChunk(state, chunk.f_45578_ + 1, chunk.f_45579_));

        game.gen();
        assertEquals("Log Cabin", structureName());
        var floor = level().placedBlocks().keySet().stream().filter(p -> p.m_123342_() == at.m_123342_()).toList();
        // 81 = 9 × 9 blocks at the structure's y, each within 4 blocks on x and z: the start
        // piece's floor.
        assertEquals(81, floor.size());
        floor.forEach(p -> assertTrue(Math.abs(p.m_123341_() - at.m_123341_()) <= 4 && Math.abs(p.m_123343_() - at.m_123343_()) <= 4, p::toString));
        WorldData data = WorldData.get(level());
        // The saved angle and the level's angle must both match FACING for whichever rotation was
        // drawn.
        float angle = FACING.get(GlobalVariables.structureRotation);
        assertTrue(data.isGenerated());
        assertEquals(chunk, data.getGeneratedChunk());
        assertEquals(at.m_7494_(), data.getSpawnPos());
        assertEquals(angle, data.getSpawnAngle());
        assertFalse(data.isAngleRandom());
        assertEquals(at.m_7494_(), level().m_220360_());
        assertEquals(angle, level().getSpawnAngle());

        // Moving structPos about 100 blocks after generation must not move the placement. The old
        // chunk stays accepted and the chunk 6 over, near the new position, is not.
        GlobalVariables.structPos = at.m_7918_(100, 0, 100);
        assertTrue(placement.isStructureChunk(state, chunk.f_45578_, chunk.f_45579_));
        assertFalse(placement.isStructureChunk(state, chunk.f_45578_ + 6, chunk.f_45579_ + 6));
    }

    /** The offset by rotation keeps the 9 x 9 start piece on the spawn whichever rotation the chunk's random draws. */
    @Test
    void startPieceIsCentredOnTheSpawnInEveryRotation() throws Exception {
        new Game(dir).start(true);
        BlockPos at = GlobalVariables.structPos;
        Map<Rotation, BoundingBox> boxes = new EnumMap<>(Rotation.class);
        // Scans chunks along x until all four rotations have been drawn, stopping early; the
        // assertion after the loop fails if 64 chunks never show every rotation.
        for (int x = 0; x < 64 && boxes.size() < 4; x++) {
            var start = Game.pieces(new ChunkPos(x, 0), 0).get(0);
            boxes.put(start.m_6830_(), start.m_73547_());
        }
        assertEquals(4, boxes.size());
        // Whatever the rotation, the box is the same 9 × 9 square from -4 to +4 around the
        // position, 6 blocks tall.
        boxes.values().forEach(box -> assertEquals(new BoundingBox(at.m_123341_() - 4, at.m_123342_(), at.m_123343_() - 4,
                at.m_123341_() + 4, at.m_123342_() + 5, at.m_123343_() + 4), box));
    }

    /** In plains: at random, by name, the biome having none left, and the fallback when none is left at all. */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "RANDOMIZED      | [\"cherry-blossom\"]                                | Log Cabin,Sand Castle",
            "SAND_CASTLE     | []                                                 | Sand Castle",
            "BIOME_DEPENDANT | [\"Log Cabin\"]                                    | Cherry Blossom,Sand Castle",
            "BIOME_DEPENDANT | [\"log-cabin, Cherry Blossom\", \"SAND-CASTLE\"]   | Cherry Blossom"})
    void structureIsChosenBySelectionAndExclusions(String selection, String exclusions, String chosen) throws Exception {
        new Game(dir, "Generated Starter Structure", selection, "Structure Exclusion List", exclusions).start(true);
        Set<String> seen = new TreeSet<>();
        // Forty chunks give forty draws; after each pieces call, structureName reads the choice
        // that call left.
        for (int x = 0; x < 40; x++) {
            Game.pieces(new ChunkPos(x, 0), 0);
            seen.add(structureName());
        }
        assertEquals(new TreeSet<>(Set.of(chosen.split(","))), seen);
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {"desert | {dead_bush=2, sand=71, sandstone=10, stone=1}", "ANY | {dirt=6, grass=2, grass_block=71, stone=5}"})
    void substrateRulesFollowTheBiome(String biome, String blocks) throws Exception {
        new Game(dir, "Set Biome", biome).start(true).gen();
        assertEquals(blocks, Game.placed().toString());
    }

    /** A custom file names the biome; its pool comes from a pack in the world's datapacks folder. */
    @Test
    void customStructureIsBuiltFromTheWorldsDatapack() throws Exception {
        // A datapack placed in the world's datapacks folder, providing the pool
        // starter-structures/hut.
        Path pool = dir.resolve("world/datapacks/huts/data/spawnstructures/worldgen/template_pool/starter-structures/hut.json");
        Files.createDirectories(pool.getParent());
        Files.writeString(pool, """
                {"fallback": "minecraft:empty", "elements": [{"weight": 1, "element": {"element_type": "minecraft:single_pool_element",
                 "location": "spawnstructures:starter-structures/hut", "processors": "spawnstructures:adaptive_substrate", "projection": "rigid"}}]}""");
        // With Sand Castle excluded, Hut, tagged desert, is the only candidate, and it gets the
        // same desert substrate counts.
        new Game(dir, "Set Biome", "desert", "Structure Exclusion List", "[\"sand-castle\"]")
                .custom("hut.json", "{\"structureName\": \"Hut\", \"biomeTags\": [\"desert\"], \"orientation\": \"WEST\"}").start(true).gen();
        assertEquals("Hut", structureName());
        assertEquals("{dead_bush=2, sand=71, sandstone=10, stone=1}", Game.placed().toString());
        assertEquals(WorldData.get(level()).getSpawnPos(), level().m_220360_());
    }

    @ParameterizedTest
    @CsvSource({"EAST, false", "RANDOM, true"})
    void serverStartReusesTheSavedAngleOrDrawsANewRandomOne(String orientation, boolean random) throws Exception {
        // The first start saves the angle. The config is then changed to WEST and a second Game
        // starts over the same directory.
        Game game = new Game(dir, "Spawn Orientation", orientation).start(true).gen();
        float first = level().getSpawnAngle();
        assertEquals(first, WorldData.get(level()).getSpawnAngle());
        game.config("Spawn Orientation", "WEST");
        new Game(dir).start(true);
        float again = level().getSpawnAngle();
        assertEquals(random, WorldData.get(level()).isAngleRandom());
        // RANDOM is drawn again on restart and must differ and lie in [-180, 180). The fixed EAST
        // keeps -90 from the save even though the config now says WEST.
        if (random) {
            assertNotEquals(first, again);
            assertTrue(again >= -180.0F && again < 180.0F);
        } else {
            assertEquals(-90.0F, first);
            assertEquals(-90.0F, again);
        }
    }

    @Test
    void locateAnswersWithTheSavedPositionOnceGenerated() throws Exception {
        Game game = new Game(dir).start(true);
        // Before gen nothing is saved, so the command is not answered by the mod.
        assertTrue(game.command(LOCATE).contains("nothing ran"));
        game.gen();
        BlockPos saved = WorldData.get(level()).getSpawnPos();
        level().m_8733_(saved.m_7918_(4, 4, -5), 0.0F); // 7.55 blocks away
        // sqrt(16 + 16 + 25) = sqrt(57) ≈ 7.55, reported as 8. The leading slash must also be
        // accepted.
        assertTrue(game.command("/" + LOCATE).endsWith("The Starter Structure is at: [" + saved.m_123341_() + ", " + saved.m_123342_()
                + ", " + saved.m_123343_() + "] (8 blocks away)\n"), game.out::toString);
        // Other structures are left to the normal locate handling.
        assertTrue(game.command("locate structure minecraft:village_plains").contains("nothing ran"));

        // From the nether, whose own saved data holds no structure, the answer is still the overworld's.
        ServerLevel nether = new ServerLevel(level().m_7654_(), ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("the_nether")),
                level().m_7726_(), new DimensionDataStorage(dir.resolve("world/DIM-1/data")));
        game.out.reset();
        // The source stands exactly at the saved position, so the reported distance is 0.
        MinecraftForge.EVENT_BUS.post(new CommandEvent(new ParseResults<>(new CommandContextBuilder<>(new CommandSourceStack(nether,
                new Vec3(saved.m_123341_(), saved.m_123342_(), saved.m_123343_()), new PrintStream(game.out, true))), new StringReader(LOCATE))));
        assertTrue(game.out.toString().endsWith("[" + saved.m_123341_() + ", " + saved.m_123342_() + ", " + saved.m_123343_() + "] (0 blocks away)\n"), game.out::toString);
    }

    @Test
    void worldDataIsSavedAndReadBackOnTheNextStart() throws Exception {
        new Game(dir).start(true).gen();
        WorldData first = WorldData.get(level());
        // Resetting between starts drops in-memory state, so a distinct WorldData must be read
        // back from disk with the same chunk, spawn and angle.
        Game.reset();
        // The specified location is ignored because a saved structure exists, and structPos stays
        // null since no new search runs.
        new Game(dir, "Set World Spawn", "true", "Specified Location", "[500, 500]").start(true);
        WorldData again = WorldData.get(level());
        assertNotSame(first, again);
        assertTrue(again.isGenerated());
        assertEquals(first.getGeneratedChunk(), again.getGeneratedChunk());
        assertEquals(first.getSpawnPos(), again.getSpawnPos());
        assertEquals(first.getSpawnAngle(), again.getSpawnAngle());
        assertEquals(first.getSpawnPos(), level().m_220360_());
        assertNull(GlobalVariables.structPos);
    }

    /** At a position away from the one the mod chose, with a fixed spawn orientation (SOUTH: 0). */
    @Test
    void generateJigsawPlacesTheStarterStructureAndRecordsIt() throws Exception {
        new Game(dir, "Spawn Orientation", "SOUTH").start(true);
        // 40 blocks east and 40 north of the position the search chose.
        BlockPos at = GlobalVariables.structPos.m_7918_(40, 0, -40);
        assertTrue(StarterStructureJigsaw.generateJigsaw(level(), 0, at, false, 64, false));
        assertEquals("{dirt=6, grass=2, grass_block=71, stone=5}", Game.placed().toString());
        // Every placed block lies within the 9 × 9 column around the position and at most one
        // block above it.
        assertTrue(level().placedBlocks().keySet().stream().allMatch(p -> Math.abs(p.m_123341_() - at.m_123341_()) <= 4
                && Math.abs(p.m_123343_() - at.m_123343_()) <= 4 && p.m_123342_() - at.m_123342_() <= 1));
        WorldData data = WorldData.get(level());
        assertTrue(data.isGenerated());
        assertEquals(new ChunkPos(at), data.getGeneratedChunk());
        assertEquals(at.m_7494_(), data.getSpawnPos());
        // SOUTH fixes the angle at 0 whatever rotation was drawn, unlike the default, which
        // follows FACING.
        assertEquals(0.0F, data.getSpawnAngle());
        assertEquals(0.0F, level().getSpawnAngle());
        assertEquals(at.m_7494_(), level().m_220360_());
    }
}
