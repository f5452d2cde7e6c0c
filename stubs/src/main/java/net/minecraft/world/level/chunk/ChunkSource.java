// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkSource: where a level gets its chunks from.
package net.minecraft.world.level.chunk;

public abstract class ChunkSource {
    /** The chunk at x/z; loads or generates it when {@code load}, else null if it is not loaded. */
    public abstract LevelChunk getChunk(int x, int z, boolean load);

    public LevelChunk getChunkNow(int x, int z) {
        return getChunk(x, z, false);
    }

    public boolean hasChunk(int x, int z) {
        return getChunkNow(x, z) != null;
    }
}
