// Stand-in for Minecraft's WorldOptions: the seed and whether the world generates structures.
package net.minecraft.world.level.levelgen;

public class WorldOptions {
    private final long seed;
    private final boolean generateStructures;

    public WorldOptions(long seed, boolean generateStructures) {
        this.seed = seed;
        this.generateStructures = generateStructures;
    }

    public long seed() { return seed; }

    public boolean m_247749_() { return generateStructures; }
}
