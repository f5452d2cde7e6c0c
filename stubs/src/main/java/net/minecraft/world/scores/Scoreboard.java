// Stand-in for Minecraft's Scoreboard.
package net.minecraft.world.scores;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.NumberFormat;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    final Map<String, Map<Objective, Integer>> scores = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();

    public Objective getObjective(String name) { return objectives.get(name); }
    public Collection<Objective> getObjectives() { return objectives.values(); }

    /**
     * Keeps only the name and display name, ignoring criteria, render type, auto-update and number
     * format, and an existing name is replaced, where Minecraft throws IllegalArgumentException.
     */
    public Objective addObjective(String name, ObjectiveCriteria criteria, Component displayName, ObjectiveCriteria.RenderType renderType,
            boolean displayAutoUpdate, NumberFormat numberFormat) {
        Objective objective = new Objective(name, displayName);
        objectives.put(name, objective);
        return objective;
    }

    public void removeObjective(Objective objective) {
        objectives.remove(objective.getName());
        scores.values().forEach(m -> m.remove(objective));
    }

    public ScoreAccess getOrCreatePlayerScore(ScoreHolder holder, Objective objective) {
        Map<Objective, Integer> m = scores.computeIfAbsent(holder.getScoreboardName(), k -> new LinkedHashMap<>());
        m.putIfAbsent(objective, 0);
        return new ScoreAccess() {
            public int get() { return m.getOrDefault(objective, 0); }
            public void set(int value) { m.put(objective, value); }
        };
    }

    public PlayerTeam getPlayerTeam(String name) { return teams.get(name); }
    public Collection<PlayerTeam> getPlayerTeams() { return teams.values(); }
    public void removePlayerTeam(PlayerTeam team) { teams.remove(team.getName()); }

    public PlayerTeam addPlayerTeam(String name) {
        PlayerTeam team = new PlayerTeam(name, new LinkedHashSet<>());
        teams.put(name, team);
        return team;
    }

    public boolean addPlayerToTeam(String player, PlayerTeam team) {
        teams.values().forEach(t -> t.getPlayers().remove(player));
        return team.getPlayers().add(player);
    }
}
