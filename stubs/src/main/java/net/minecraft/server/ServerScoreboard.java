// Stand-in for Minecraft's ServerScoreboard.
package net.minecraft.server;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.scores.*;

public class ServerScoreboard extends Scoreboard {
    public SavedData.Factory<ScoreboardSaveData> dataFactory() {
        // Passes no data-fix type, unlike Minecraft.
        return new SavedData.Factory<>(() -> new ScoreboardSaveData(this), (tag, registries) -> new ScoreboardSaveData(this).load(tag, registries), null);
    }
}
