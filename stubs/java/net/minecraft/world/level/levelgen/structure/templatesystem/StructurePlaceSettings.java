// Stand-in for Minecraft's StructurePlaceSettings: how a template is placed (rotation, clip box, processors).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** Blocks outside boundingBox are not placed; jigsaw blocks are placed only when keepJigsaws. */
public record StructurePlaceSettings(Rotation rotation, BoundingBox boundingBox, List<StructureProcessor> processors,
                                     boolean keepJigsaws) {
}
