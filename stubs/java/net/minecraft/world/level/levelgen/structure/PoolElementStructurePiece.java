// Stand-in for Minecraft's PoolElementStructurePiece: a jigsaw pool element placed at a position and rotation.
package net.minecraft.world.level.levelgen.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pools.JigsawJunction;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class PoolElementStructurePiece extends StructurePiece {
    private final StructureTemplateManager structureTemplateManager;
    private final StructurePoolElement element;
    private final BlockPos position;
    private final int groundLevelDelta;
    private final Rotation rotation;
    private final List<JigsawJunction> junctions = new ArrayList<>();

    public PoolElementStructurePiece(StructureTemplateManager structureTemplateManager, StructurePoolElement element,
                                     BlockPos position, int groundLevelDelta, Rotation rotation, BoundingBox box) {
        // The box comes from the caller; Minecraft's constructor works it out from the element's
        // template at this position and rotation, so nothing here ties the two together.
        super(box);
        this.structureTemplateManager = structureTemplateManager;
        this.element = element;
        this.position = position;
        this.groundLevelDelta = groundLevelDelta;
        this.rotation = rotation;
    }

    public StructurePoolElement m_209918_() { return element; }

    public BlockPos m_72646_() { return position; }

    public Rotation m_6830_() { return rotation; }

    public int m_72647_() { return groundLevelDelta; }

    public void m_209916_(JigsawJunction junction) { junctions.add(junction); }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                            RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        m_226509_(level, structureManager, generator, random, chunkBox, pivot, false);
    }

    /** Places the element's blocks that lie in box; pivot is handed to the processors. */
    public void m_226509_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                          RandomSource random, BoundingBox box, BlockPos pivot, boolean keepJigsaws) {
        element.place(structureTemplateManager, level, structureManager, generator, position, pivot, rotation, box,
                random, keepJigsaws);
    }

    @Override
    public String toString() {
        return "PoolElementStructurePiece{" + element + " at " + position + ", " + rotation + ", " + boundingBox + "}";
    }
}
