// Stand-in for Minecraft's StructureStart: the pieces one structure built from its start chunk.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

public class StructureStart {
    private final PiecesContainer pieceContainer;

    public StructureStart(PiecesContainer pieceContainer) {
        this.pieceContainer = pieceContainer;
    }

    public List<StructurePiece> getPieces() { return pieceContainer.f_192741_(); }
    /**
     * Places every piece that reaches into chunkBox, clipped to it. The pivot handed to the processors is the
     * first piece's box centre at its lowest y.
     */
    public void placeInChunk(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                             RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos) {
        List<StructurePiece> pieces = getPieces();
        if (pieces.isEmpty()) {
            return;
        }
        BoundingBox firstBox = pieces.get(0).m_73547_();
        BlockPos center = firstBox.m_162394_();
        BlockPos pivot = new BlockPos(center.m_123341_(), firstBox.m_162396_(), center.m_123343_());
        for (StructurePiece piece : pieces) {
            if (piece.m_73547_().intersects(chunkBox)) {
                piece.postProcess(level, structureManager, generator, random, chunkBox, chunkPos, pivot);
            }
        }
    }
}
