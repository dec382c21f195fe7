// Stand-in for Minecraft's ChunkHolder: only its failure type, which a chunk step's result names.
package net.minecraft.server.level;

public class ChunkHolder {
    public interface ChunkLoadingFailure {
    }
}
