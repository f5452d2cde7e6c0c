// Stand-in for Create: Simulated's RopeStrandManager: each level's rope strands, in memory only.
package dev.simulated_team.simulated.content.ropes;

import java.util.*;
import net.minecraft.world.level.Level;

public class RopeStrandManager {
    private static final Map<Level, RopeStrandManager> BY_LEVEL = new WeakHashMap<>();
    private final Map<UUID, RopeStrand> strands = new LinkedHashMap<>();

    public static RopeStrandManager get(Level level) { return BY_LEVEL.computeIfAbsent(level, l -> new RopeStrandManager()); }
    public Map<UUID, RopeStrand> getStrands() { return strands; }
    public void addStrand(RopeStrand strand) { strands.put(strand.getId(), strand); }
    public void removeStrand(UUID id) { strands.remove(id); }
}
