// Stand-in for Minecraft's Heightmap.
package net.minecraft.world.level.levelgen;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class Heightmap {
    private final ChunkAccess chunk;
    private final int[] data = new int[256];

    public Heightmap(ChunkAccess chunk) {
        this.chunk = chunk;
        Arrays.fill(data, Integer.MIN_VALUE);
    }

    /**
     * Minecraft's MOTION_BLOCKING tests blocksMotion, not canOcclude.
     */
    private static boolean blocks(BlockState state) { return state.canOcclude() || !state.getFluidState().isEmpty(); }

    public boolean update(int x, int y, int z, BlockState state) {
        int first = getFirstAvailable(x, z);
        if (blocks(state) ? y < first : y != first - 1) return false;
        data[(x & 15) + (z & 15) * 16] = blocks(state) ? y + 1 : scan(x, y - 1, z);
        return true;
    }

    public int getFirstAvailable(int x, int z) {
        int i = (x & 15) + (z & 15) * 16;
        if (data[i] == Integer.MIN_VALUE) data[i] = scan(x, 319, z);
        return data[i];
    }

    private int scan(int x, int y, int z) {
        while (y >= -64 && !blocks(chunk.getBlockState(new BlockPos(x, y, z)))) y--;
        return y + 1;
    }

    public enum Types { MOTION_BLOCKING }
}
