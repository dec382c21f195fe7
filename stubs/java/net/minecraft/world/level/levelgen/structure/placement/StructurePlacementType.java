// Stand-in for Minecraft's StructurePlacementType: a registered kind of placement, known by its codec.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;

@FunctionalInterface
public interface StructurePlacementType<P extends StructurePlacement> {
    Codec<P> codec();
}
