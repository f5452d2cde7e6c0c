// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap: per column, the first free y above the highest matching block.
package net.minecraft.world.level.levelgen;

import java.util.Arrays;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class Heightmap {
    private final ChunkAccess chunk;
    private final Predicate<BlockState> isOpaque;
    private final int[] data = new int[256];

    public Heightmap(ChunkAccess chunk, Heightmap.Types type) {
        this.chunk = chunk;
        this.isOpaque = type.isOpaque();
        Arrays.fill(data, chunk.getMinBuildHeight());
    }

    /** Fills the given heightmaps of the chunk by scanning each column from the top. */
    public static void primeHeightmaps(ChunkAccess chunk, Set<Heightmap.Types> types) {
        for (Heightmap.Types type : types) {
            Heightmap map = chunk.getOrCreateHeightmapUnprimed(type);
            int top = chunk.getMinBuildHeight() + chunk.getHeight() - 1;
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) map.data[x + z * 16] = map.scanDown(x, top, z);
            }
        }
    }

    /** Updates the column for a block set at chunk-local x/z and world y; true when the height changed. */
    public boolean update(int x, int y, int z, BlockState state) {
        int i = (x & 15) + (z & 15) * 16;
        int first = data[i];
        if (y < first - 1) return false;
        if (isOpaque.test(state)) {
            if (y < first) return false;
            data[i] = y + 1;
            return true;
        }
        if (y != first - 1) return false;
        data[i] = scanDown(x, y - 1, z);
        return true;
    }

    public int getFirstAvailable(int x, int z) {
        return data[(x & 15) + (z & 15) * 16];
    }

    private int scanDown(int x, int fromY, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = fromY; y >= chunk.getMinBuildHeight(); y--) {
            if (isOpaque.test(chunk.getBlockState(pos.set(x, y, z)))) return y + 1;
        }
        return chunk.getMinBuildHeight();
    }

    public enum Types {
        WORLD_SURFACE(state -> !state.isAir()),
        MOTION_BLOCKING(state -> state.canOcclude() || !state.getFluidState().isEmpty());

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        public Predicate<BlockState> isOpaque() {
            return isOpaque;
        }
    }
}
