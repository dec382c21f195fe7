// Stand-in for Minecraft's PiecesContainer: the built, fixed list of a structure start's pieces.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> f_192741_) {
}
