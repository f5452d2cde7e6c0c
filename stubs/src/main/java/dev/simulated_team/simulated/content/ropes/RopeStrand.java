// Stand-in for a Create: Simulated rope strand: its id and the two positions it hangs between.
package dev.simulated_team.simulated.content.ropes;

import java.util.UUID;
import net.minecraft.core.BlockPos;

public class RopeStrand {
    private final UUID id;
    private final BlockPos start, end;

    public RopeStrand(UUID id, BlockPos start, BlockPos end) {
        this.id = id;
        this.start = start;
        this.end = end;
    }

    public UUID getId() { return id; }
    public BlockPos getStart() { return start; }
    public BlockPos getEnd() { return end; }
}
