// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid: a kind of fluid and how fast it ticks.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class Fluid {
    private final FluidState defaultFluidState = new FluidState(this);
    private final int tickDelay;

    protected Fluid(int tickDelay) {
        this.tickDelay = tickDelay;
    }

    public FluidState defaultFluidState() {
        return defaultFluidState;
    }

    /** Ticks between two flow steps of this fluid. */
    public int getTickDelay(LevelReader level) {
        return tickDelay;
    }
}
