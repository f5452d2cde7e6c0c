// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids: the vanilla fluids the project uses.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid EMPTY = new Fluid(0);
    public static final FlowingFluid WATER = new FlowingFluid(5);
}
