// Stand-in for Minecraft's FoodData.
package net.minecraft.world.food;

import net.minecraft.nbt.*;

public class FoodData {
    private int foodLevel = 20;

    /**
     * Saves only foodLevel; Minecraft also saves saturation, exhaustion and tick timer.
     */
    public void addAdditionalSaveData(CompoundTag tag) { tag.putInt("foodLevel", foodLevel); }

    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("foodLevel")) foodLevel = tag.getInt("foodLevel");
    }
}
