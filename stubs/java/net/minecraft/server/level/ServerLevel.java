// Stand-in for Minecraft's ServerLevel: generated terrain plus the blocks placed in it, kept in a map.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;
    private final StructureManager structureManager;
    private final RandomSource random;
    private final Map<BlockPos, BlockState> placed = new LinkedHashMap<>();
    private final Map<BlockPos, Integer> columnTops = new HashMap<>();
    private final Map<ChunkPos, ChunkAccess> chunks = new HashMap<>();
    private BlockPos spawnPos = BlockPos.f_121853_;
    private float spawnAngle;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ServerChunkCache chunkSource, DimensionDataStorage dataStorage) {
        this.server = server;
        this.dimension = dimension;
        this.chunkSource = chunkSource;
        this.dataStorage = dataStorage;
        this.structureManager = new StructureManager(server.m_129910_().m_246337_());
        // Seeded from the world seed, so runs repeat, while Minecraft's level random is not seeded
        // from the world.
        this.random = RandomSource.m_216335_(m_7328_());
    }

    public ServerChunkCache m_7726_() { return chunkSource; }

    public RegistryAccess m_9598_() { return server.registryAccess(); }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public MinecraftServer m_7654_() { return server; }

    public BlockPos m_220360_() { return spawnPos; }

    public float getSpawnAngle() { return spawnAngle; }

    public void m_8733_(BlockPos pos, float angle) {
        this.spawnPos = pos;
        this.spawnAngle = angle;
    }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    public long m_7328_() { return server.m_129910_().m_246337_().seed(); }

    public StructureTemplateManager m_215082_() { return server.templates(); }

    public StructureManager m_215010_() { return structureManager; }

    /** Vanilla notes the new starts for its structure references; the stand-in keeps them on the chunk only. */
    public void m_196557_(ChunkAccess chunk) {
    }

    public RandomSource random() { return random; }

    public ChunkAccess getChunk(ChunkPos pos) { return chunks.computeIfAbsent(pos, p -> new ProtoChunk(p, this)); }

    /** The structure starts of the chunks within eight chunks of pos. */
    public List<StructureStart> startsAround(ChunkPos pos) {
        List<StructureStart> starts = new ArrayList<>();
        chunks.forEach((p, chunk) -> {
            if (Math.abs(p.f_45578_ - pos.f_45578_) <= 8 && Math.abs(p.f_45579_ - pos.f_45579_) <= 8)
                starts.addAll(chunk.getAllStarts().values());
        });
        return starts;
    }

    public Map<BlockPos, BlockState> placedBlocks() { return placed; }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state) {
        // Always returns true and takes no update flags, whereas Minecraft's setBlock returns
        // false when the position is outside the build height or the state does not change.
        placed.put(pos.m_7949_(), state);
        // Placing air never lowers the recorded column top, unlike Minecraft's heightmaps, which
        // drop when the top block is removed.
        if (state.m_60734_() != Blocks.AIR)
            columnTops.merge(new BlockPos(pos.m_123341_(), 0, pos.m_123343_()), pos.m_123342_() + 1, Math::max);
        return true;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = placed.get(pos);
        return state != null ? state : chunkSource.m_8481_().blockAt(pos, chunkSource.m_214994_());
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int generated = chunkSource.m_8481_().m_214096_(x, z, type, this, chunkSource.m_214994_());
        return Math.max(generated, columnTops.getOrDefault(new BlockPos(x, 0, z), generated));
    }

    @Override
    public int m_141937_() { return -64; }

    @Override
    public int m_141928_() { return 384; }
}
