// Stand-in for Minecraft's net.minecraft.world.level.lighting.ChunkSkyLightSources: per column, the lowest y the sky still reaches.
package net.minecraft.world.level.lighting;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkSkyLightSources {
    private final int minY;
    private final int[] lowest = new int[256];

    public ChunkSkyLightSources(ChunkAccess chunk) {
        this.minY = chunk.getMinBuildHeight();
        Arrays.fill(lowest, minY);
    }

    /** Recomputes every column from the chunk's blocks. */
    public void fillFrom(ChunkAccess chunk) {
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                lowest[x + z * 16] = scanDown(chunk, x, chunk.getMinBuildHeight() + chunk.getHeight() - 1, z);
            }
        }
    }

    /** Updates the column after the block at chunk-local x/z and world y changed; true when its source moved. */
    public boolean update(BlockGetter level, int x, int y, int z) {
        int i = (x & 15) + (z & 15) * 16;
        int source = lowest[i];
        if (y < source - 1) return false;
        int next = level.getBlockState(new BlockPos(x, y, z)).canOcclude() ? Math.max(source, y + 1)
                : y == source - 1 ? scanDown(level, x, y - 1, z) : source;
        lowest[i] = next;
        return next != source;
    }

    private int scanDown(BlockGetter level, int x, int fromY, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = fromY; y >= minY; y--) {
            if (level.getBlockState(pos.set(x, y, z)).canOcclude()) return y + 1;
        }
        return minY;
    }
}
