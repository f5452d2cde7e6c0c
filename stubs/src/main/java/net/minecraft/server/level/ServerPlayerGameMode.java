// Stand-in for Minecraft's ServerPlayerGameMode.
package net.minecraft.server.level;

import net.minecraft.world.level.*;

public class ServerPlayerGameMode {
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {}

    /**
     * Ignores previous and leaves player abilities unchanged.
     */
    protected void setGameModeForPlayer(GameType gameType, GameType previous) { gameModeForPlayer = gameType; }
    public GameType getGameModeForPlayer() { return gameModeForPlayer; }
}
