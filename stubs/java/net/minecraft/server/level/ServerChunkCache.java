// Stand-in for Minecraft's ServerChunkCache: hands out the level's generator and its state.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final ChunkGeneratorStructureState structureState;

    /**
     * The generator and both states are handed in here, whereas Minecraft's cache takes them from
     * its chunk map.
     */
    public ServerChunkCache(ChunkGenerator generator, RandomState randomState, ChunkGeneratorStructureState structureState) {
        this.generator = generator;
        this.randomState = randomState;
        this.structureState = structureState;
    }

    public ChunkGenerator m_8481_() { return generator; }

    public RandomState m_214994_() { return randomState; }

    public ChunkGeneratorStructureState m_255415_() { return structureState; }
}
