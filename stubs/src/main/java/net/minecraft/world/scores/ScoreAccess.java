// Stand-in for Minecraft's ScoreAccess.
package net.minecraft.world.scores;

public interface ScoreAccess {
    int get();
    void set(int value);
}
