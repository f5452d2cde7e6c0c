// Stand-in for Minecraft's StructureStart: a structure placed in the world, kept by the chunk of its start.
package net.minecraft.world.level.levelgen.structure;

public class StructureStart {}
