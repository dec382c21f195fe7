/*
 * Checks mod helpers against a started world or plain inputs: coordinate specs resolved through
 * the height lookup, biome rarity counts from a multi-noise source, the search radius widened by
 * rare targets, random spawn offsets and vector string conversion.
 */
package net.evnenia.spawnstructures;

import static net.evnenia.spawnstructures.Game.level;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.datafixers.util.Pair;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.evnenia.spawnstructures.common.data.struct.CoordSpec;
import net.evnenia.spawnstructures.common.data.struct.CoordSpec.Mode;
import net.evnenia.spawnstructures.common.data.struct.Vec3i;
import net.evnenia.spawnstructures.common.functions.NumberFunctions;
import net.evnenia.spawnstructures.common.util.Converters;
import net.evnenia.spawnstructures.forge.bridge.ForgeBiomeSearchBridge;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.levelgen.Heightmap;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Public helpers that nothing in the mod calls yet. */
class HelpersTest {
    @TempDir Path dir;

    static ResourceKey<Biome> biome(String id) { return ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(id)); }

    @Test
    void coordSpecParsesEachModeThroughTheHeightBridge() throws Exception {
        Game.reset();
        new Game(dir).start(false);
        int surface = level().m_6924_(Heightmap.Types.WORLD_SURFACE_WG, 100, -50);
        // Guards the test: if the surface were 64, a literal 64 and a height read from the level
        // could not be told apart.
        assertNotEquals(64, surface);
        assertEquals(new CoordSpec("minecraft:overworld", new Vec3i(100, 64, -50)), CoordSpec.parse("[100, 64, -50]", Mode.XYZ));
        assertEquals(new Vec3i(100, surface, -50), CoordSpec.parse("[100, \"~\", -50]", Mode.XYZ).pos());
        assertEquals(new Vec3i(100, surface, -50), CoordSpec.parse("[100, -50]", Mode.XZ).pos());
        // With a dimension prefix the middle value 3 is added to the surface height, which is read
        // here from the overworld, giving surface + 3.
        assertEquals(new CoordSpec("minecraft:the_nether", new Vec3i(100, surface + 3, -50)), CoordSpec.parse("minecraft:the_nether:[100, 3, -50]", Mode.XZ_C));
        assertThrows(IllegalArgumentException.class, () -> CoordSpec.parse("[100]", Mode.XZ));
    }

    @Test
    void biomeRarityCountsTheClimateSamplesOfEachBiome() throws Exception {
        Game.reset();
        new Game(dir).start(false);
        var source = (MultiNoiseBiomeSource) level().m_7726_().m_8481_().m_62218_();
        Map<ResourceKey<Biome>, Integer> corners = new HashMap<>();
        for (int i = 0; i < 32; i++) {
            long[] v = new long[5];
            // Bit b of i picks -10000 or 10000 for one of five climate parameters, so the 32
            // values of i cover every corner; i = 5 gives 10000, -10000, 10000, -10000, -10000.
            // The depth argument stays 0.
            for (int b = 0; b < 5; b++) v[b] = (i >> b & 1) == 0 ? -10000 : 10000;
            corners.merge(source.m_204269_(new Climate.TargetPoint(v[0], v[1], v[2], v[3], 0L, v[4])).m_203543_().orElseThrow(), 1, Integer::sum);
        }
        // At resolution 2 the rarity map must equal these corner counts.
        assertEquals(corners, ForgeBiomeSearchBridge.computeBiomeRarity(source, 2));
        // Resolution 4 takes 4 to the power 5, which is 1024 samples in total.
        assertEquals(4 * 4 * 4 * 4 * 4, ForgeBiomeSearchBridge.computeBiomeRarity(source, 4).values().stream().mapToInt(Integer::intValue).sum());
        // A source that is not multi-noise yields an empty map.
        assertEquals(Map.of(), ForgeBiomeSearchBridge.computeBiomeRarity(new BiomeSource() {
            @Override public Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler) { return source.m_203407_(x, y, z, sampler); }
        }, 2));
    }

    @Test
    void weightedRadiusWidensWithTheRarestTarget() {
        Map<ResourceKey<Biome>, Integer> rarity = Map.of(biome("a"), 1, biome("b"), 5, biome("c"), 30, biome("d"), 100, biome("e"), 9864);
        Map<Set<String>, Integer> radius = Map.of(Set.of("e"), 100, Set.of("d", "e"), 150, Set.of("c", "e"), 200, Set.of("b", "c"), 300,
                Set.of("a", "b", "e"), 500, Set.of("absent", "e"), 500, Set.of(), 100);
        // The rarest target decides: with base 100, a count of 9864 keeps 100, 100 gives 150, 30
        // gives 200, 5 gives 300, and 1 or a biome missing from the rarity map gives 500; no
        // targets keep the base.
        radius.forEach((targets, expected) -> assertEquals(expected, ForgeBiomeSearchBridge.computeWeightedRadius(
                targets.stream().map(HelpersTest::biome).collect(java.util.stream.Collectors.toSet()), rarity, 100), targets::toString));
    }

    @Test
    void rndSpawnRadiusStaysWithinTheRadius() {
        Set<Integer> seen = new TreeSet<>();
        for (int i = 0; i < 2000; i++) {
            Pair<Integer, Integer> offset = NumberFunctions.getRndSpawnRadius(5);
            assertTrue(Math.abs(offset.getFirst()) < 5 && Math.abs(offset.getSecond()) < 5, offset::toString);
            seen.add(offset.getFirst());
            seen.add(offset.getSecond());
        }
        // 2000 draws must reach all nine values from -4 to 4, so offsets stay strictly below the
        // radius yet cover the whole range.
        assertEquals(Set.of(-4, -3, -2, -1, 0, 1, 2, 3, 4), seen);
    }

    @Test
    void commonConvertersReadAndWriteVectors() {
        assertEquals(new Vec3i(1, -2, 3), Converters.toVec3i("[1, -2, 3]"));
        // Two values fill x and z and leave y at 0; one value is rejected.
        assertEquals(new Vec3i(4, 0, 5), Converters.toVec3i("[4, 5]"));
        assertThrows(IllegalArgumentException.class, () -> Converters.toVec3i("[4]"));
        assertEquals("[1, -2, 3]", Converters.VecToString(new Vec3i(1, -2, 3)));
    }
}
