// Stand-in for Minecraft's net.minecraft.world.scores.ScoreAccess: read and write one holder's score in one objective.
package net.minecraft.world.scores;

public interface ScoreAccess {
    int get();

    void set(int value);

    default int add(int amount) {
        int value = get() + amount;
        set(value);
        return value;
    }
}
