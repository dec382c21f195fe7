// Stand-in for Minecraft's StructureProcessorList: the processors a pool element runs, in order.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record StructureProcessorList(List<StructureProcessor> list) {
    public static final Codec<StructureProcessorList> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            StructureProcessor.CODEC.listOf().fieldOf("processors").forGetter(StructureProcessorList::list)
    ).apply(instance, StructureProcessorList::new));
}
