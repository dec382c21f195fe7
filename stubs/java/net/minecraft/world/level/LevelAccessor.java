// Stand-in for Minecraft's LevelAccessor: what a level event hands out.
package net.minecraft.world.level;

public interface LevelAccessor {
}
