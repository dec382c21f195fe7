// Stand-in for Minecraft's EmptyPoolElement: the pool entry that places nothing.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public final class EmptyPoolElement extends StructurePoolElement {
    public static final EmptyPoolElement f_210175_ = new EmptyPoolElement();
    public static final Codec<EmptyPoolElement> CODEC = Codec.unit(() -> f_210175_);

    private EmptyPoolElement() {
        // Minecraft builds its empty element with TERRAIN_MATCHING projection; this stub uses
        // RIGID.
        super(StructureTemplatePool.Projection.RIGID);
    }

    /** A box holding no block: its max corner lies one below its min corner on every axis. */
    @Override
    public BoundingBox m_214015_(StructureTemplateManager templates, BlockPos pos, Rotation rotation) {
        // Minecraft throws IllegalStateException here; this stub returns a box whose y span is (y
        // - 1) - y + 1 = 0.
        return new BoundingBox(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                pos.m_123341_() - 1, pos.m_123342_() - 1, pos.m_123343_() - 1);
    }

    @Override
    public List<StructureTemplate.StructureBlockInfo> m_213638_(StructureTemplateManager templates, BlockPos pos,
                                                                Rotation rotation, RandomSource random) {
        return List.of();
    }

    @Override
    public boolean place(StructureTemplateManager templates, WorldGenLevel level, StructureManager structureManager,
                         ChunkGenerator generator, BlockPos pos, BlockPos pivot, Rotation rotation, BoundingBox box,
                         RandomSource random, boolean keepJigsaws) {
        return true;
    }

    @Override
    public String toString() { return "Empty"; }
}
