// Stand-in for Minecraft's ChunkMap.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    private final ServerLevel level;

    ChunkMap(ServerLevel level) { this.level = level; }

    public List<ServerPlayer> getPlayers(ChunkPos pos, boolean boundaryOnly) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer player : level.players()) {
            int d = Math.max(Math.abs((player.blockPosition().getX() >> 4) - pos.x), Math.abs((player.blockPosition().getZ() >> 4) - pos.z));
            // Uses a fixed radius of 10 chunks instead of the server's view distance.
            if (boundaryOnly ? d == 10 : d <= 10) out.add(player);
        }
        return out;
    }
}
