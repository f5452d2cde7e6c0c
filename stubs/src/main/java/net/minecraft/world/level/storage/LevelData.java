// Stand-in for Minecraft's LevelData.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.GameRules;

public interface LevelData {
    long getGameTime();
    long getDayTime();
    boolean isThundering();
    boolean isRaining();
    void setRaining(boolean raining);
    GameRules getGameRules();
}
