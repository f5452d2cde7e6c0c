// Stand-in for Minecraft's ServerStatsCounter: nothing is synced.
package net.minecraft.stats;

public class ServerStatsCounter extends StatsCounter {
    public void markAllDirty() {}
}
