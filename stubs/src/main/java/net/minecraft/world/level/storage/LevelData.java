// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelData: a world's time, weather and rules, read side.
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
