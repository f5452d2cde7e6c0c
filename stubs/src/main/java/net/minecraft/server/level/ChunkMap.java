// Stand-in for Minecraft's net.minecraft.server.level.ChunkMap: which players watch which chunks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    /** Chunks a player sees around the one it stands in. */
    private static final int VIEW_DISTANCE = 10;

    private final ServerLevel level;

    ChunkMap(ServerLevel level) {
        this.level = level;
    }

    /** Players of the level watching {@code pos}; with {@code boundaryOnly} just those at the edge of their view. */
    public List<ServerPlayer> getPlayers(ChunkPos pos, boolean boundaryOnly) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer player : level.players()) {
            int d = new ChunkPos(player.blockPosition()).getChessboardDistance(pos);
            if (boundaryOnly ? d == VIEW_DISTANCE : d <= VIEW_DISTANCE) out.add(player);
        }
        return out;
    }
}
