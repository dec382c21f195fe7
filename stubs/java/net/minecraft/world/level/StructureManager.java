// Stand-in for Minecraft's StructureManager: the level's answer to whether structures generate.
package net.minecraft.world.level;

import net.minecraft.world.level.levelgen.WorldOptions;

public class StructureManager {
    private final WorldOptions worldOptions;

    public StructureManager(WorldOptions worldOptions) { this.worldOptions = worldOptions; }

    public boolean shouldGenerateStructures() {
        return this.worldOptions.m_247749_();
    }
}
