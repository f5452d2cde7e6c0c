// Stand-in for Minecraft's Path.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.*;

public class Path {
    private final BlockPos target;
    private boolean done;

    public Path(BlockPos target) { this.target = target; }
    public BlockPos getTarget() { return target; }
    public boolean isDone() { return done; }
    /**
     * One call finishes the path here; Minecraft steps through nodes.
     */
    public void advance() { done = true; }
}
