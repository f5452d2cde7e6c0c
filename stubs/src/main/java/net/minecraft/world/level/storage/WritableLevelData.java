// Stand-in for Minecraft's net.minecraft.world.level.storage.WritableLevelData: level data a level may change.
package net.minecraft.world.level.storage;

public interface WritableLevelData extends LevelData {
}
