// Stand-in for Minecraft's LevelReader: reading blocks and heights.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends LevelHeightAccessor {
    BlockState m_8055_(BlockPos pos);

    int m_6924_(Heightmap.Types type, int x, int z);
}
