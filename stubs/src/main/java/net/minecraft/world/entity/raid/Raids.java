// Stand-in for Minecraft's Raids.
package net.minecraft.world.entity.raid;

import java.util.*;

public class Raids {
    private final Map<Integer, Raid> raidMap = new HashMap<>();

    /**
     * Only drops stopped raids; Minecraft's Raids also ticks the rest.
     */
    public void tick() { raidMap.values().removeIf(Raid::isStopped); }
}
