// Stand-in for Minecraft's JigsawJunction: where a piece meets a neighbour, recorded for terrain fitting.
package net.minecraft.world.level.levelgen.structure.pools;

public record JigsawJunction(int sourceX, int sourceGroundY, int sourceZ, int deltaY,
                             StructureTemplatePool.Projection destProjection) {
}
