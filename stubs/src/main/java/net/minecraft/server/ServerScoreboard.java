// Stand-in for Minecraft's net.minecraft.server.ServerScoreboard: the server's scoreboard, kept as the overworld's "scoreboard" data.
package net.minecraft.server;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.ScoreboardSaveData;

public class ServerScoreboard extends Scoreboard {
    private final MinecraftServer server;

    public ServerScoreboard(MinecraftServer server) {
        this.server = server;
    }

    public SavedData.Factory<ScoreboardSaveData> dataFactory() {
        return new SavedData.Factory<>(() -> new ScoreboardSaveData(this),
                (tag, registries) -> new ScoreboardSaveData(this).load(tag, registries), null);
    }
}
