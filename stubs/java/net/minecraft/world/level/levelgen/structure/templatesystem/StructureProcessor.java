// Stand-in for Minecraft's StructureProcessor: rewrites or drops each template block as a piece is placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.LevelReader;

public abstract class StructureProcessor {
    public static final Codec<StructureProcessor> CODEC = BuiltInRegistries.STRUCTURE_PROCESSOR.byNameCodec()
            .dispatch("processor_type", StructureProcessor::m_6953_, type -> type.codec());

    /** The block to place instead of current (raw is its template-relative original), or null for none. */
    public StructureTemplate.StructureBlockInfo process(LevelReader level, BlockPos origin, BlockPos pivot,
                                                        StructureTemplate.StructureBlockInfo raw,
                                                        StructureTemplate.StructureBlockInfo current,
                                                        StructurePlaceSettings settings, StructureTemplate template) {
        return current;
    }

    protected abstract StructureProcessorType<?> m_6953_();
}
