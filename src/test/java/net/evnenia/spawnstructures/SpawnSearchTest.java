/*
 * Checks where the spawn ends up after a server start. It covers the biome named by Set Biome,
 * avoidance of excluded biomes, staying near or at a Specified Location, the origin fallback when
 * the biome is nowhere, and keeping the world's own spawn when structures are not generated. Each
 * test calls Game.reset, starts a fresh Game in a temporary directory and reads positions back
 * through Game.level(). It also reads GlobalVariables.structPos, which holds the position the
 * search chose.
 */
package net.evnenia.spawnstructures;

import static net.evnenia.spawnstructures.Game.biomeAt;
import static net.evnenia.spawnstructures.Game.level;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import net.evnenia.spawnstructures.forge.data.GlobalVariables;
import net.evnenia.spawnstructures.forge.data.WorldData;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class SpawnSearchTest {
    @TempDir Path dir;

    @BeforeEach
    void reset() { Game.reset(); }

    /**
     * The WORLD_SURFACE_WG height used to build expected positions where the spawn is taken as
     * given rather than searched for.
     */
    static int surface(int x, int z) { return level().m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z); }

    /** The spawn lies in the biome, 48 blocks or more from its edge: asked for by id part, by tag and by pattern. */
    @ParameterizedTest
    @CsvSource({"desert, minecraft:desert", "'#C:is_snowy', minecraft:snowy_plains", "MINECRAFT:snowy_*, minecraft:snowy_plains"})
    void spawnLandsInTheBiomeAskedFor(String setBiome, String biome) throws Exception {
        new Game(dir, "Set Biome", setBiome).start(true);
        BlockPos spawn = level().m_220360_();
        assertEquals(GlobalVariables.structPos, spawn);
        // Samples the centre and points at 8, 16 … 48 blocks along all eight compass and diagonal
        // directions. Every point must report the same biome, so a spawn within 48 blocks of a
        // border fails.
        for (int d = 0; d <= 48; d += 8)
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++)
                    assertEquals(biome, biomeAt(spawn.m_123341_() + d * dx, spawn.m_123343_() + d * dz));
    }

    @Test
    void excludedBiomesAreAvoided() throws Exception {
        // Exclusions are given by name, by tag and by leading wildcard. The origin is plains, so
        // the search must move. The check below also lists snowy_plains, so the 'Plains' entry is
        // expected to cover it.
        new Game(dir, "Biome Exclusion List", "[\"Plains\", \"#minecraft:is_forest\", \"*taiga\"]").start(true);
        BlockPos spawn = level().m_220360_();
        assertEquals("minecraft:plains", biomeAt(0, 0));
        assertFalse(Set.of("minecraft:plains", "minecraft:snowy_plains", "minecraft:forest", "minecraft:old_growth_spruce_taiga").contains(biomeAt(spawn)), biomeAt(spawn));
    }

    @Test
    void searchStartsAtTheSpecifiedLocation() throws Exception {
        new Game(dir, "Set Biome", "#c:is_snowy", "Specified Location", "[900, 400]").start(true);
        BlockPos spawn = level().m_220360_();
        assertEquals("minecraft:snowy_plains", biomeAt(spawn));
        // The search must find snowy plains within 300 blocks of (900, 400), not near the origin.
        assertTrue(Math.hypot(spawn.m_123341_() - 900, spawn.m_123343_() - 400) < 300, spawn::toString);
    }

    @Test
    void anyBiomeSpawnsAtTheSpecifiedLocation() throws Exception {
        new Game(dir, "Specified Location", "[300, -200]").start(true);
        // With no biome asked for, no search runs; the spawn is the given point at its surface
        // height.
        assertEquals(new BlockPos(300, surface(300, -200), -200), level().m_220360_());
    }

    /** In single player the client's level loads too; the search is not run again for it. */
    @Test
    void clientLevelLoadDoesNotSearchAgain() throws Exception {
        new Game(dir, "Set Biome", "desert").start(true);
        // structPos is cleared and a Load event for a plain LevelAccessor is posted. Since
        // structPos stays null, that load ran no search.
        GlobalVariables.structPos = null;
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(new LevelAccessor() {}));
        assertNull(GlobalVariables.structPos);
    }

    @Test
    void biomeFoundNowhereFallsBackToTheOrigin() throws Exception {
        // The overworld search is expected not to find nether_wastes, so x and z fall back to 0
        // even though a location was specified.
        new Game(dir, "Set Biome", "nether_wastes", "Specified Location", "[900, 400]").start(true);
        assertEquals(0, level().m_220360_().m_123341_());
        assertEquals(0, level().m_220360_().m_123343_());
    }

    @Test
    void setWorldSpawnTakesTheSpecifiedLocation() throws Exception {
        // Set World Spawn takes precedence over Set Biome: desert is ignored and the specified
        // point is used, and also saved in WorldData.
        new Game(dir, "Set World Spawn", "true", "Specified Location", "[300, -200]", "Set Biome", "desert").start(true);
        assertEquals(new BlockPos(300, surface(300, -200), -200), level().m_220360_());
        assertEquals(new BlockPos(300, surface(300, -200), -200), WorldData.get(level()).getSpawnPos());
    }

    /** The generate-structures gate: no search, the world's own spawn, the config angle; the spawn radius rule still set. */
    @Test
    void worldWithoutStructuresKeepsItsOwnSpawn() throws Exception {
        // Desert, EAST and radius 7 are configured, but start(false) leaves the spawn at the
        // origin column. Only the angle follows the config, with EAST giving -90.
        Game game = new Game(dir, "Set Biome", "desert", "Spawn Orientation", "EAST", "Spawn Radius", "7").start(false);
        BlockPos own = new BlockPos(0, surface(0, 0), 0);
        assertEquals(own, level().m_220360_());
        assertEquals(-90.0F, level().getSpawnAngle());
        assertEquals(own, WorldData.get(level()).getSpawnPos());
        // The Spawn Radius value of 7 is still expected in the game rules even though no search
        // ran.
        assertEquals(7, level().m_7654_().m_129900_().m_46170_(GameRules.f_46147_).get());
        assertNull(GlobalVariables.structPos);
        // Running generation afterwards places nothing and leaves the world data marked not
        // generated.
        game.gen();
        assertFalse(WorldData.get(level()).isGenerated());
        assertEquals(Map.of(), Game.placed());
    }
}
