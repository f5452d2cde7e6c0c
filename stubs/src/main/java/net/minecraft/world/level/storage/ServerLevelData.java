// Stand-in for Minecraft's net.minecraft.world.level.storage.ServerLevelData: the server's weather timers and clocks.
package net.minecraft.world.level.storage;

public interface ServerLevelData extends WritableLevelData {
    int getClearWeatherTime();

    void setClearWeatherTime(int time);

    int getThunderTime();

    void setThunderTime(int time);

    int getRainTime();

    void setRainTime(int time);

    void setThundering(boolean thundering);

    void setGameTime(long time);

    void setDayTime(long time);
}
