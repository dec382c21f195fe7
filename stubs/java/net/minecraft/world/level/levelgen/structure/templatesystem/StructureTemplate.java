// Stand-in for Minecraft's StructureTemplate: a size and the blocks of a saved structure, relative to its origin.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructureTemplate {
    private final Vec3i size;
    private final List<StructureBlockInfo> blocks;

    public StructureTemplate(Vec3i size, List<StructureBlockInfo> blocks) {
        this.size = size;
        this.blocks = List.copyOf(blocks);
    }

    public Vec3i getSize() { return size; }

    public List<StructureBlockInfo> getBlocks() { return blocks; }

    /** The box the template fills when its origin goes to pos, turned by rotation about the origin. */
    public BoundingBox getBoundingBox(BlockPos pos, Rotation rotation) {
        BlockPos far = rotation.rotate(new BlockPos(size.m_123341_() - 1, size.m_123342_() - 1, size.m_123343_() - 1));
        return BoundingBox.fromCorners(pos, pos.m_7918_(far.m_123341_(), far.m_123342_(), far.m_123343_()));
    }

    /** The template's blocks of one kind, in world positions with their states turned. */
    public List<StructureBlockInfo> filterBlocks(BlockPos pos, Rotation rotation, Block block) {
        List<StructureBlockInfo> out = new ArrayList<>();
        for (StructureBlockInfo info : blocks) {
            if (info.f_74676_().m_60734_() == block) {
                out.add(transform(info, pos, rotation));
            }
        }
        return out;
    }

    /**
     * Writes the blocks into the level: each moved and turned, run through the processors in order (null drops
     * it), dropped when it is a jigsaw not kept or lies outside the settings' box. True when any block was set.
     */
    public boolean placeInWorld(WorldGenLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings) {
        boolean placed = false;
        for (StructureBlockInfo raw : blocks) {
            StructureBlockInfo info = transform(raw, pos, settings.rotation());
            for (StructureProcessor processor : settings.processors()) {
                info = processor.process(level, pos, pivot, raw, info, settings, this);
                if (info == null) {
                    break;
                }
            }
            if (info == null || !settings.boundingBox().m_71051_(info.f_74675_())) {
                continue;
            }
            if (!settings.keepJigsaws() && info.f_74676_().m_60734_() == Blocks.JIGSAW) {
                continue;
            }
            placed |= level.setBlock(info.f_74675_(), info.f_74676_());
        }
        return placed;
    }

    private static StructureBlockInfo transform(StructureBlockInfo info, BlockPos pos, Rotation rotation) {
        BlockPos turned = rotation.rotate(info.f_74675_());
        return new StructureBlockInfo(pos.m_7918_(turned.m_123341_(), turned.m_123342_(), turned.m_123343_()),
                info.f_74676_().rotate(rotation), info.f_74677_());
    }

    public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_, CompoundTag f_74677_) {
    }
}
