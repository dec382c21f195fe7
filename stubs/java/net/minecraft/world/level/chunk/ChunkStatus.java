// Stand-in for Minecraft's ChunkStatus: the chunk steps that the stand-in runs, structure starts and features, in order.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Either;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Function;

import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class ChunkStatus {
    public static final ChunkStatus EMPTY = new ChunkStatus("empty", 0);
    public static final ChunkStatus f_62315_ = new ChunkStatus("structure_starts", 1);
    public static final ChunkStatus FEATURES = new ChunkStatus("features", 2);

    private final String name;
    private final int index;

    private ChunkStatus(String name, int index) {
        this.name = name;
        this.index = index;
    }

    /** isOrAfter: whether this step comes at or after the given one. */
    public boolean m_62427_(ChunkStatus status) { return index >= status.index; }

    /**
     * Structure starts are made only when the world generates structures; features place the
     * pieces of every start that reaches into the chunk, when the structure manager allows it.
     * A proto chunk that has not reached this step yet is then marked with it.
     */
    public CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>> generate(Executor executor, ServerLevel level, ChunkGenerator generator, StructureTemplateManager templates, ThreadedLevelLightEngine lightEngine, Function<ChunkAccess, CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>>> task, List<ChunkAccess> cache) {
        ChunkAccess chunk = cache.get(cache.size() / 2);
        if (this == f_62315_) {
            if (level.m_7654_().m_129910_().m_246337_().m_247749_()) {
                generator.m_255037_(level.m_9598_(), level.m_7726_().m_255415_(), level.m_215010_(), chunk, templates);
            }
            level.m_196557_(chunk);
        } else if (this == FEATURES && level.m_215010_().shouldGenerateStructures()) {
            ChunkPos pos = chunk.getPos();
            BoundingBox chunkBox = new BoundingBox(pos.m_45604_(), level.m_141937_(), pos.m_45605_(), pos.m_45604_() + 15, level.m_151558_() - 1, pos.m_45605_() + 15);
            for (StructureStart start : level.startsAround(pos)) {
                start.placeInChunk(level, level.m_215010_(), generator, level.random(), chunkBox, pos);
            }
        }
        return task.apply(chunk).thenApply(either -> {
            either.left().ifPresent(done -> {
                if (done instanceof ProtoChunk proto && !proto.m_6415_().m_62427_(this)) proto.m_7150_(this);
            });
            return either;
        });
    }

    @Override
    public String toString() { return name; }
}
