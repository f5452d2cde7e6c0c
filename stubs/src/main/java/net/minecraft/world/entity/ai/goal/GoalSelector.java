// Stand-in for Minecraft's GoalSelector
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
    private final TreeMap<Integer, List<Goal>> goals = new TreeMap<>();
    private final Set<Goal> running = new LinkedHashSet<>();
    public void addGoal(int priority, Goal goal) { goals.computeIfAbsent(priority, p -> new ArrayList<>()).add(goal); }

    public void tick() {
        running.removeIf(g -> {
            if (g.canContinueToUse()) return false;
            g.stop();
            return true;
        });
        for (List<Goal> list : goals.values()) {
            for (Goal g : list) {
                // Flags are never checked, so goals that share MOVE or LOOK all run together,
                // unlike the game's priority locks.
                if (!running.contains(g) && g.canUse()) {
                    running.add(g);
                    g.start();
                }
            }
        }
        tickRunningGoals(true);
    }

    public void tickRunningGoals(boolean tickAllRunning) {
        for (Goal g : List.copyOf(running)) if (tickAllRunning || g.requiresUpdateEveryTick()) g.tick();
    }
}
