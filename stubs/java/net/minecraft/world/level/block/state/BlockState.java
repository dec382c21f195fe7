// Stand-in for Minecraft's BlockState: a block and, for facing blocks such as jigsaws, its facing.
package net.minecraft.world.level.block.state;

import java.util.Objects;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;

/**
 * Holds only an optional facing and compares by value, while Minecraft's states carry a full
 * property map with one shared instance per combination.
 */
public final class BlockState {
    private final Block block;
    private final Direction facing;

    public BlockState(Block block, Direction facing) {
        this.block = block;
        this.facing = facing;
    }

    public Block m_60734_() { return block; }

    public Direction facing() { return facing; }

    public BlockState withFacing(Direction facing) { return new BlockState(block, facing); }

    public BlockState rotate(Rotation rotation) {
        return facing == null ? this : new BlockState(block, rotation.rotate(facing));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.facing == facing;
    }

    @Override
    public int hashCode() { return Objects.hash(block, facing); }

    @Override
    public String toString() { return block + (facing == null ? "" : "[facing=" + facing.name().toLowerCase() + "]"); }
}
