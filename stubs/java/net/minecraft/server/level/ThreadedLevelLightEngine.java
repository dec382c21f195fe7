// Stand-in for Minecraft's ThreadedLevelLightEngine: lighting is not rebuilt, so it holds nothing.
package net.minecraft.server.level;

public class ThreadedLevelLightEngine {
}
