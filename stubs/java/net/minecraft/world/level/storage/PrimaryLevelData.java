// Stand-in for Minecraft's PrimaryLevelData: the world options a server starts with.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.levelgen.WorldOptions;

public class PrimaryLevelData implements WorldData {
    private final WorldOptions options;

    public PrimaryLevelData(WorldOptions options) { this.options = options; }

    @Override
    public WorldOptions m_246337_() { return options; }
}
