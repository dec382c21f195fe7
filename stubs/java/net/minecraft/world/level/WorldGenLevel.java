// Stand-in for Minecraft's WorldGenLevel: a level that world generation writes blocks into.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface WorldGenLevel extends LevelReader {
    boolean setBlock(BlockPos pos, BlockState state);
}
