// Stand-in for Minecraft's net.minecraft.stats.Stats: the vanilla stat types and custom stat ids the project uses.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public class Stats {
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>("minecraft:custom");
    public static final ResourceLocation PLAY_TIME = ResourceLocation.withDefaultNamespace("play_time");
    public static final ResourceLocation DEATHS = ResourceLocation.withDefaultNamespace("deaths");
}
