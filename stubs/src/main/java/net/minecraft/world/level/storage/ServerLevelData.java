// Stand-in for Minecraft's ServerLevelData, here the world's level.dat "Data" compound itself.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.GameRules;

public class ServerLevelData implements LevelData {
    private final CompoundTag tag;
    private final GameRules gameRules = new GameRules();

    public ServerLevelData(CompoundTag tag) {
        this.tag = tag;
        gameRules.loadFrom(tag.getCompound("GameRules"));
    }

    /**
     * Returns the wrapped compound itself after writing game rules into it; Minecraft's
     * PrimaryLevelData builds a new tag.
     */
    public CompoundTag createTag() {
        tag.put("GameRules", gameRules.createTag());
        return tag;
    }

    public long getGameTime() { return tag.getLong("Time"); }
    public void setGameTime(long time) { tag.putLong("Time", time); }
    public long getDayTime() { return tag.getLong("DayTime"); }
    public void setDayTime(long time) { tag.putLong("DayTime", time); }
    public int getClearWeatherTime() { return tag.getInt("clearWeatherTime"); }
    public void setClearWeatherTime(int time) { tag.putInt("clearWeatherTime", time); }
    public int getRainTime() { return tag.getInt("rainTime"); }
    public void setRainTime(int time) { tag.putInt("rainTime", time); }
    public int getThunderTime() { return tag.getInt("thunderTime"); }
    public void setThunderTime(int time) { tag.putInt("thunderTime", time); }
    public boolean isRaining() { return tag.getBoolean("raining"); }
    public void setRaining(boolean raining) { tag.putBoolean("raining", raining); }
    public boolean isThundering() { return tag.getBoolean("thundering"); }
    public void setThundering(boolean thundering) { tag.putBoolean("thundering", thundering); }
    public GameRules getGameRules() { return gameRules; }
}
