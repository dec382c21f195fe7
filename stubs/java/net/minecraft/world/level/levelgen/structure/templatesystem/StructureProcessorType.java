// Stand-in for Minecraft's StructureProcessorType: a registered kind of processor, known by its codec.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;

@FunctionalInterface
public interface StructureProcessorType<P extends StructureProcessor> {
    Codec<P> codec();
}
