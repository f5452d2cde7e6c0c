// Stand-in for Minecraft's Stats.
package net.minecraft.stats;

import net.minecraft.resources.*;

public class Stats {
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>();
    public static final ResourceLocation PLAY_TIME = ResourceLocation.withDefaultNamespace("play_time");
    public static final ResourceLocation DEATHS = ResourceLocation.withDefaultNamespace("deaths");
}
