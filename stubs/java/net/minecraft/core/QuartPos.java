// Stand-in for Minecraft's QuartPos: block to biome-quart coordinates.
package net.minecraft.core;

public final class QuartPos {
    public static int m_175400_(int block) { return block >> 2; }

    public static int toBlock(int quart) { return quart << 2; }
}
