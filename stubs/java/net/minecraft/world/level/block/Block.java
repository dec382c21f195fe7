// Stand-in for Minecraft's Block: a named block kind with one default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final BlockState defaultState;

    public Block(String name) {
        this.name = name;
        this.defaultState = new BlockState(this, null);
    }

    public BlockState m_49966_() { return defaultState; }

    public String getName() { return name; }

    @Override
    public String toString() { return "Block{minecraft:" + name + "}"; }
}
