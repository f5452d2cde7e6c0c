// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunkSection: the 16x16x16 block states of one chunk section.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    /** Indexed y << 8 | z << 4 | x; null while the section holds only air. */
    private BlockState[] states;
    private int nonEmptyBlockCount;
    private int tickingBlockCount;

    public BlockState getBlockState(int x, int y, int z) {
        return states == null ? Blocks.AIR.defaultBlockState() : states[index(x, y, z)];
    }

    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        return setBlockState(x, y, z, state, true);
    }

    /** Writes a state at section-local coordinates and returns the one it replaced. */
    public BlockState setBlockState(int x, int y, int z, BlockState state, boolean useLocks) {
        BlockState old = getBlockState(x, y, z);
        if (old == state) return old;
        if (states == null) {
            states = new BlockState[4096];
            Arrays.fill(states, old);
        }
        states[index(x, y, z)] = state;
        if (!old.isAir()) nonEmptyBlockCount--;
        if (old.isRandomlyTicking()) tickingBlockCount--;
        if (!state.isAir()) nonEmptyBlockCount++;
        if (state.isRandomlyTicking()) tickingBlockCount++;
        if (nonEmptyBlockCount == 0) states = null;
        return old;
    }

    public boolean hasOnlyAir() {
        return nonEmptyBlockCount == 0;
    }

    public boolean isRandomlyTicking() {
        return tickingBlockCount > 0;
    }

    private static int index(int x, int y, int z) {
        return (y & 15) << 8 | (z & 15) << 4 | x & 15;
    }
}
