// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector: runs a mob's goals by priority and control flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class GoalSelector {
    private final List<WrappedGoal> availableGoals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    /** Keeps the goals sorted by priority; equal priorities stay in the order they were added. */
    public void addGoal(int priority, Goal goal) {
        int i = 0;
        while (i < availableGoals.size() && availableGoals.get(i).getPriority() <= priority) i++;
        availableGoals.add(i, new WrappedGoal(priority, goal));
    }

    /** Stops goals that can't go on, starts usable ones whose flags are free or held by a weaker goal, ticks the running. */
    public void tick() {
        for (WrappedGoal wrapped : availableGoals) {
            if (wrapped.isRunning() && !wrapped.canContinueToUse()) wrapped.stop();
        }
        lockedFlags.values().removeIf(w -> !w.isRunning());
        for (WrappedGoal wrapped : availableGoals) {
            if (wrapped.isRunning() || !flagsFreeFor(wrapped) || !wrapped.canUse()) continue;
            for (Goal.Flag flag : wrapped.getFlags()) {
                WrappedGoal holder = lockedFlags.put(flag, wrapped);
                if (holder != null) holder.stop();
            }
            wrapped.start();
        }
        tickRunningGoals(true);
    }

    public void tickRunningGoals(boolean tickAllRunning) {
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) {
            if (wrapped.isRunning() && (tickAllRunning || wrapped.requiresUpdateEveryTick())) wrapped.tick();
        }
    }

    private boolean flagsFreeFor(WrappedGoal wrapped) {
        for (Goal.Flag flag : wrapped.getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.isRunning() && !holder.canBeReplacedBy(wrapped)) return false;
        }
        return true;
    }

}
