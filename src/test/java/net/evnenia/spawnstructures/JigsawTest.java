/*
 * Tests the mod's jigsaw assembly of a starter structure from pools and templates registered by
 * hand in a running world. Each test first sets up a world where only a custom structure can be
 * picked. It then registers a parent template whose east joints feed a chain of 3 x 3 x 3 child
 * templates. Finally it checks how many pieces are built, in which order, and that none overlap.
 */
package net.evnenia.spawnstructures;

import static net.evnenia.spawnstructures.Game.level;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.datafixers.util.Pair;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.Pools;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JigsawTest {
    @TempDir Path dir;
    StructurePoolElement parent, child;

    /**
     * Builds one jigsaw block at height 0 facing the given way, with the name, target and pool
     * keys that the jigsaw system reads from its tag.
     */
    static StructureTemplate.StructureBlockInfo jigsaw(int x, int z, Direction facing, String name, String target, String pool) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("name", name);
        tag.m_128359_("target", target);
        tag.m_128359_("pool", pool);
        return new StructureTemplate.StructureBlockInfo(new BlockPos(x, 0, z), Blocks.JIGSAW.m_49966_().withFacing(facing), tag);
    }

    /**
     * Registers a pool with this one rigid element at weight 1 and the empty processor list, and
     * returns the element so tests can compare pieces against it.
     */
    StructurePoolElement pool(String id, String template) {
        var pools = level().m_9598_().m_175515_(Registries.f_256948_);
        var element = new SinglePoolElement(new ResourceLocation(template),
                level().m_9598_().m_175515_(Registries.PROCESSOR_LIST).m_246971_(ResourceKey.m_135785_(Registries.PROCESSOR_LIST, new ResourceLocation("empty"))),
                StructureTemplatePool.Projection.RIGID);
        pools.register(ResourceKey.m_135785_(Registries.f_256948_, new ResourceLocation(id)),
                new StructureTemplatePool(pools.m_246971_(Pools.f_127186_), List.of(Pair.of(element, 1))));
        return element;
    }

    /** The only starter structure left is the custom "jig", whose pool starts with test:parent; test:child chains east. */
    @BeforeEach
    void start() throws Exception {
        Game.reset();
        new Game(dir, "Generated Starter Structure", "RANDOMIZED", "Structure Exclusion List", "[\"cherry-blossom\", \"log-cabin\", \"sand-castle\"]")
                .custom("jig.json", "{\"structureName\": \"Jig\"}").start(true);
        parent = pool("spawnstructures:starter-structures/jig", "test:parent");
        child = pool("test:child", "test:child");
        // Each child's west joint b is where a parent's joint a or a previous child's joint c
        // attaches, since both target b; its east joint c then asks test:child for the next child.
        level().m_215082_().register(new ResourceLocation("test:child"), new StructureTemplate(new Vec3i(3, 3, 3), List.of(
                jigsaw(0, 1, Direction.WEST, "b", "none", "minecraft:empty"), jigsaw(2, 1, Direction.EAST, "c", "b", "test:child"))));
    }

    void parentJoints(int... zs) {
        // All parent joints sit on the east face at x 4, pointing east, at the given z values.
        level().m_215082_().register(new ResourceLocation("test:parent"), new StructureTemplate(new Vec3i(5, 3, 5),
                java.util.Arrays.stream(zs).mapToObj(z -> jigsaw(4, z, Direction.EAST, "a", "b", "test:child")).toList()));
    }

    /** A chain of children from test:child, each joined at its parent's joint (5 + 3 x 3 long), ended by the depth limit. */
    @Test
    void childrenComeFromTheJointPoolUntilTheDepthLimit() {
        parentJoints(2);
        List<PoolElementStructurePiece> pieces = Game.pieces(new ChunkPos(0, 0), 3);
        assertEquals(List.of(parent, child, child, child), pieces.stream().map(PoolElementStructurePiece::m_209918_).toList());
        BoundingBox all = pieces.get(0).m_73547_();
        for (var piece : pieces.subList(1, 4)) {
            pieces.stream().filter(p -> p != piece).forEach(p -> assertFalse(p.m_73547_().intersects(piece.m_73547_())));
            all = all.encapsulate(piece.m_73547_());
        }
        // Compared as a set since the two horizontal spans, 5 across and 5 + 9 = 14 along the
        // chain, may come out on either axis.
        assertEquals(java.util.Set.of(5, 14), java.util.Set.of(all.m_71057_(), all.m_162401_() - all.m_162398_() + 1));
        assertEquals(3, all.getYSpan());
    }

    /** Two joints 2 apart give overlapping 3-wide children: the second is refused; 4 apart, both fit. */
    @Test
    void childThatWouldOverlapItsSiblingIsRefused() {
        parentJoints(1, 3);
        // Joints at z 1 and 3 give children over z 0 to 2 and z 2 to 4, which share z 2, so only
        // one child joins; depth 1 allows no grandchildren.
        assertEquals(2, Game.pieces(new ChunkPos(0, 0), 1).size());
        parentJoints(0, 4);
        // At z 0 and 4 the children cover -1 to 1 and 3 to 5, so both fit.
        assertEquals(3, Game.pieces(new ChunkPos(0, 0), 1).size());
    }
}
