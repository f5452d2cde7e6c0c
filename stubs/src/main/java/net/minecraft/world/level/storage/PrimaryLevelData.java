// Stand-in for Minecraft's net.minecraft.world.level.storage.PrimaryLevelData: the world's level.dat contents.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.GameRules;

public class PrimaryLevelData implements ServerLevelData {
    private final GameRules gameRules = new GameRules();
    private long gameTime;
    private long dayTime;
    private int clearWeatherTime;
    private int rainTime;
    private int thunderTime;
    private boolean raining;
    private boolean thundering;

    /** Stand-in for the level.dat reader: the "Data" compound. */
    public static PrimaryLevelData parse(CompoundTag tag) {
        PrimaryLevelData d = new PrimaryLevelData();
        d.gameTime = tag.getLong("Time");
        d.dayTime = tag.contains("DayTime") ? tag.getLong("DayTime") : d.gameTime;
        d.clearWeatherTime = tag.getInt("clearWeatherTime");
        d.rainTime = tag.getInt("rainTime");
        d.thunderTime = tag.getInt("thunderTime");
        d.raining = tag.getBoolean("raining");
        d.thundering = tag.getBoolean("thundering");
        d.gameRules.loadFrom(tag.getCompound("GameRules"));
        return d;
    }

    public CompoundTag createTag() {
        CompoundTag tag = new CompoundTag();
        tag.putLong("Time", gameTime);
        tag.putLong("DayTime", dayTime);
        tag.putInt("clearWeatherTime", clearWeatherTime);
        tag.putInt("rainTime", rainTime);
        tag.putInt("thunderTime", thunderTime);
        tag.putBoolean("raining", raining);
        tag.putBoolean("thundering", thundering);
        tag.put("GameRules", gameRules.createTag());
        return tag;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    @Override
    public void setGameTime(long time) {
        gameTime = time;
    }

    @Override
    public long getDayTime() {
        return dayTime;
    }

    @Override
    public void setDayTime(long time) {
        dayTime = time;
    }

    @Override
    public int getClearWeatherTime() {
        return clearWeatherTime;
    }

    @Override
    public void setClearWeatherTime(int time) {
        clearWeatherTime = time;
    }

    @Override
    public int getRainTime() {
        return rainTime;
    }

    @Override
    public void setRainTime(int time) {
        rainTime = time;
    }

    @Override
    public int getThunderTime() {
        return thunderTime;
    }

    @Override
    public void setThunderTime(int time) {
        thunderTime = time;
    }

    @Override
    public boolean isRaining() {
        return raining;
    }

    @Override
    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    @Override
    public boolean isThundering() {
        return thundering;
    }

    @Override
    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    @Override
    public GameRules getGameRules() {
        return gameRules;
    }
}
