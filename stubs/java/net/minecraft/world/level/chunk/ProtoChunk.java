// Stand-in for Minecraft's ProtoChunk: a chunk still being generated, whose reached step is set as each step ends.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;

public class ProtoChunk extends ChunkAccess {
    public ProtoChunk(ChunkPos pos, LevelHeightAccessor level) {
        super(pos, level);
    }

    /** setStatus. */
    public void m_7150_(ChunkStatus status) { this.status = status; }
}
