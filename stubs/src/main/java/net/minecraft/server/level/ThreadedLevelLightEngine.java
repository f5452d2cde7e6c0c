// Stand-in for Minecraft's net.minecraft.server.level.ThreadedLevelLightEngine: queues light work (does no light math).
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import net.minecraft.core.BlockPos;

public class ThreadedLevelLightEngine {
    private final LongOpenHashSet pendingBlocks = new LongOpenHashSet();
    private final LongOpenHashSet pendingSections = new LongOpenHashSet();

    ThreadedLevelLightEngine() {
    }

    /** A section at {@code pos} became empty or non-empty. */
    public void updateSectionStatus(BlockPos pos, boolean isEmpty) {
        pendingSections.add(BlockPos.asLong(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4));
    }

    /** The light at {@code pos} needs to be recomputed. */
    public void checkBlock(BlockPos pos) {
        pendingBlocks.add(pos.asLong());
    }

    /** Works off the queued checks; returns how many there were. */
    public int runLightUpdates() {
        int n = pendingBlocks.size() + pendingSections.size();
        pendingBlocks.clear();
        pendingSections.clear();
        return n;
    }
}
