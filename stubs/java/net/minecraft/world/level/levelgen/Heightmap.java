// Stand-in for Minecraft's Heightmap: the kinds of column height.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING_NO_LEAVES, MOTION_BLOCKING;

        /** Whether water counts as the surface: all but the ocean floor ones. */
        public boolean countsWater() { return this != OCEAN_FLOOR_WG && this != OCEAN_FLOOR; }
    }
}
