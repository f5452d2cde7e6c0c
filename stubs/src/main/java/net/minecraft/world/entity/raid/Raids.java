// Stand-in for Minecraft's net.minecraft.world.entity.raid.Raids: a level's raids by id; stopped raids are dropped on tick.
package net.minecraft.world.entity.raid;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class Raids {
    private final Map<Integer, Raid> raidMap = new HashMap<>();
    private final ServerLevel level;
    private int nextAvailableID = 1;

    public Raids(ServerLevel level) {
        this.level = level;
    }

    public Raid get(int id) {
        return raidMap.get(id);
    }

    /** Stand-in entry (the host starts raids from a Bad Omen player): opens a raid at this centre. */
    public Raid createRaid(BlockPos center) {
        Raid raid = new Raid(nextAvailableID++, level, center);
        raidMap.put(raid.getId(), raid);
        return raid;
    }

    public void tick() {
        raidMap.values().removeIf(Raid::isStopped);
    }
}
