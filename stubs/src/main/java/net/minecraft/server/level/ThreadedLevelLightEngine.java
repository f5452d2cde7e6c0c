// Stand-in for Minecraft's ThreadedLevelLightEngine.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;

public class ThreadedLevelLightEngine {
    private int pending;

    public void updateSectionStatus(BlockPos pos, boolean isEmpty) { pending++; }
    public void checkBlock(BlockPos pos) { pending++; }

    /**
     * Only counts requests; no light is computed.
     */
    public int runLightUpdates() {
        int n = pending;
        pending = 0;
        return n;
    }
}
