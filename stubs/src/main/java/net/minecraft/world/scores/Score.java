// Stand-in for Minecraft's net.minecraft.world.scores.Score: one stored score value.
package net.minecraft.world.scores;

public class Score implements ReadOnlyScoreInfo {
    private int value;

    @Override
    public int value() {
        return value;
    }

    public void value(int value) {
        this.value = value;
    }
}
