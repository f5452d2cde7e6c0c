// Stand-in for Minecraft's Structure: a kind of structure, the key of a chunk's structure starts.
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {}
