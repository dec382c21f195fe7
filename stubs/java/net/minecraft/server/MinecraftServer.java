// Stand-in for Minecraft's MinecraftServer: the world settings, the registries and the overworld it creates.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;

public class MinecraftServer {
    protected final WorldData f_129749_;
    private final Path worldFolder;
    private final RegistryAccess registries;
    private final StructureTemplateManager templates;
    private final GameRules gameRules = new GameRules();
    private ServerLevel overworld;

    public MinecraftServer(Path worldFolder, WorldData worldData, RegistryAccess registries, StructureTemplateManager templates) {
        this.f_129749_ = worldData;
        this.worldFolder = worldFolder;
        this.registries = registries;
        this.templates = templates;
    }

    /**
     * Creates the overworld from the biome and structure set registries, puts its first spawn on
     * the surface at 0, 0, then posts its load event as Forge does.
     */
    public void createLevels(ChunkProgressListener listener) {
        long seed = f_129749_.m_246337_().seed();
        RandomState randomState = new RandomState(seed);
        // The biome source is built from every registered biome, unlike Minecraft, which takes
        // each dimension's generator from its level stem.
        ChunkGenerator generator = new ChunkGenerator(new MultiNoiseBiomeSource(registries.m_175515_(Registries.f_256952_).m_203611_().toList()));
        List<Holder<StructureSet>> sets = List.copyOf(registries.m_175515_(Registries.STRUCTURE_SET).m_203611_().toList());
        ChunkGeneratorStructureState state = new ChunkGeneratorStructureState(sets, randomState, seed);
        overworld = new ServerLevel(this, Level.f_46428_, new ServerChunkCache(generator, randomState, state), new DimensionDataStorage(worldFolder.resolve("data")));
        overworld.m_8733_(new BlockPos(0, overworld.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, 0, 0), 0), 0.0F);
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(overworld));
    }

    public ServerLevel m_129783_() { return overworld; }

    public WorldData m_129910_() { return f_129749_; }

    /**
     * Game rules live on the server object here, not in the overworld's saved data as in
     * Minecraft.
     */
    public GameRules m_129900_() { return gameRules; }

    public RegistryAccess registryAccess() { return registries; }

    public StructureTemplateManager templates() { return templates; }
}
