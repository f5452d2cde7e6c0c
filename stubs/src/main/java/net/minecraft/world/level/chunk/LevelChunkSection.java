// Stand-in for Minecraft's LevelChunkSection.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private BlockState[] states;
    private int nonEmptyBlockCount;

    public BlockState getBlockState(int x, int y, int z) {
        return states == null ? Blocks.AIR.defaultBlockState() : states[y << 8 | z << 4 | x];
    }

    /**
     * useLocks is ignored and only non-air blocks are counted here; Minecraft also counts ticking
     * blocks and fluids.
     */
    public BlockState setBlockState(int x, int y, int z, BlockState state, boolean useLocks) {
        BlockState old = getBlockState(x, y, z);
        if (old == state) return old;
        if (states == null) {
            states = new BlockState[4096];
            Arrays.fill(states, old);
        }
        states[y << 8 | z << 4 | x] = state;
        nonEmptyBlockCount += (state.isAir() ? 0 : 1) - (old.isAir() ? 0 : 1);
        if (nonEmptyBlockCount == 0) states = null;
        return old;
    }

    public boolean hasOnlyAir() { return nonEmptyBlockCount == 0; }
}
