// Stand-in for Minecraft's ChunkSource.
package net.minecraft.world.level.chunk;

public abstract class ChunkSource {
    public abstract LevelChunk getChunk(int x, int z, boolean load);

    public LevelChunk getChunkNow(int x, int z) { return getChunk(x, z, false); }
}
