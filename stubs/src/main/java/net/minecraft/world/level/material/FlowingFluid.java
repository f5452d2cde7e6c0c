// Stand-in for Minecraft's net.minecraft.world.level.material.FlowingFluid: a fluid that spreads (water).
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
    protected FlowingFluid(int tickDelay) {
        super(tickDelay);
    }
}
