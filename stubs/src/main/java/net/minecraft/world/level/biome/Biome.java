// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome: a biome; the stand-in world tells biomes apart by key and tags only.
package net.minecraft.world.level.biome;

public final class Biome {
}
