// Stand-in for Minecraft's net.minecraft.world.scores.ScoreHolder: something that has scores, known by its scoreboard name.
package net.minecraft.world.scores;

public interface ScoreHolder {
    String getScoreboardName();

    static ScoreHolder forNameOnly(String name) {
        return () -> name;
    }
}
