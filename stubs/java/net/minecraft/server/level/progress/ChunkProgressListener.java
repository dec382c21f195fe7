// Stand-in for Minecraft's ChunkProgressListener: nothing listens in the stand-in.
package net.minecraft.server.level.progress;

public interface ChunkProgressListener {
}
