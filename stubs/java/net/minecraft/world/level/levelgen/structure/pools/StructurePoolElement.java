// Stand-in for Minecraft's StructurePoolElement: one entry of a template pool, placed as a piece.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class StructurePoolElement {
    private static final ResourceLocation SINGLE = new ResourceLocation("minecraft", "single_pool_element");
    private static final ResourceLocation EMPTY = new ResourceLocation("minecraft", "empty_pool_element");

    /** Dispatches on "element_type"; the element codecs are looked up when decoding. */
    public static final Codec<StructurePoolElement> CODEC = ResourceLocation.CODEC.dispatch("element_type",
            element -> element instanceof EmptyPoolElement ? EMPTY : SINGLE,
            type -> type.equals(SINGLE) ? SinglePoolElement.CODEC : type.equals(EMPTY) ? EmptyPoolElement.CODEC : null);

    private final StructureTemplatePool.Projection projection;

    protected StructurePoolElement(StructureTemplatePool.Projection projection) {
        this.projection = projection;
    }

    public StructureTemplatePool.Projection m_210539_() { return projection; }

    public int m_210540_() { return 1; }

    public abstract BoundingBox m_214015_(StructureTemplateManager templates, BlockPos pos, Rotation rotation);

    /** The element's jigsaw blocks in world positions, in random order. */
    public abstract List<StructureTemplate.StructureBlockInfo> m_213638_(StructureTemplateManager templates, BlockPos pos,
                                                                         Rotation rotation, RandomSource random);

    /** Writes the element's blocks that lie in box into the level; pivot is handed to the processors. */
    public abstract boolean place(StructureTemplateManager templates, WorldGenLevel level,
                                  StructureManager structureManager, ChunkGenerator generator, BlockPos pos,
                                  BlockPos pivot, Rotation rotation, BoundingBox box, RandomSource random,
                                  boolean keepJigsaws);
}
