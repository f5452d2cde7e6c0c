// Stand-in for Minecraft's Fluid.
package net.minecraft.world.level.material;

import net.minecraft.world.level.Level;

public class Fluid {
    private final FluidState defaultFluidState = new FluidState(this);
    private final int tickDelay;

    Fluid(int tickDelay) { this.tickDelay = tickDelay; }
    public FluidState defaultFluidState() { return defaultFluidState; }
    public int getTickDelay(Level level) { return tickDelay; }
}
