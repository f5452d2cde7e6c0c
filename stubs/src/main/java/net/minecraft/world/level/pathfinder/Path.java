// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.Path: a route to a target block (here one straight leg).
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class Path {
    private final BlockPos target;
    private boolean done;

    public Path(BlockPos target) {
        this.target = target;
    }

    public BlockPos getTarget() {
        return target;
    }

    public boolean isDone() {
        return done;
    }

    /** Moves past the (only) node: the path is then done. */
    public void advance() {
        done = true;
    }
}
