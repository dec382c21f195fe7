// Stand-in for Minecraft's ChunkAccess: a chunk's position, its reached step and its structure starts.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class ChunkAccess implements LevelHeightAccessor {
    private final ChunkPos pos;
    private final LevelHeightAccessor level;
    private final Map<Structure, StructureStart> starts = new LinkedHashMap<>();
    protected ChunkStatus status = ChunkStatus.EMPTY;

    public ChunkAccess(ChunkPos pos, LevelHeightAccessor level) {
        this.pos = pos;
        this.level = level;
    }

    public ChunkPos getPos() { return pos; }

    /** getStatus: the last chunk step this chunk reached. */
    public ChunkStatus m_6415_() { return status; }

    public void setStartForStructure(Structure structure, StructureStart start) { starts.put(structure, start); }

    /**
     * Returns the live map, which callers can change; Minecraft's getAllStarts wraps it as
     * unmodifiable.
     */
    public Map<Structure, StructureStart> getAllStarts() { return starts; }

    @Override public int m_141937_() { return level.m_141937_(); }

    @Override public int m_141928_() { return level.m_141928_(); }
}
