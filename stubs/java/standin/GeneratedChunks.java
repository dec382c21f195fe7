// Stand-in for Minecraft's chunk storage, reduced to which chunks a world has generated.
package standin;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

public class GeneratedChunks extends SavedData {
    public static final String NAME = "standin_generated_chunks";

    private final Set<String> chunks = new LinkedHashSet<>();

    public static GeneratedChunks load(CompoundTag tag) {
        GeneratedChunks data = new GeneratedChunks();
        for (String chunk : tag.m_128461_("chunks").split(";")) {
            if (!chunk.isEmpty()) data.chunks.add(chunk);
        }
        return data;
    }

    /** Records a chunk; false when it was generated before. */
    public boolean add(ChunkPos pos) {
        boolean added = chunks.add(pos.f_45578_ + "," + pos.f_45579_);
        if (added) m_77762_();
        return added;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128359_("chunks", String.join(";", chunks));
        return tag;
    }
}
