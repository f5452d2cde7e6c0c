// Stand-in for Minecraft's net.minecraft.world.entity.raid.Raids: a level's raids by id; stopped raids are dropped on tick.
package net.minecraft.world.entity.raid;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class Raids {
    private final Map<Integer, Raid> raidMap = new HashMap<>();
    private final ServerLevel level;

    public Raids(ServerLevel level) {
        this.level = level;
    }

    public Raid get(int id) {
        return raidMap.get(id);
    }

    public void tick() {
        raidMap.values().removeIf(Raid::isStopped);
    }
}
