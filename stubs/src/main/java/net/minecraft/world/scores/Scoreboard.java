// Stand-in for Minecraft's net.minecraft.world.scores.Scoreboard: objectives, the scores of holders in them, and teams.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.NumberFormat;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class Scoreboard {
    private final Map<String, Objective> objectivesByName = new LinkedHashMap<>();
    // holder name -> objective -> score
    private final Map<String, Map<Objective, Score>> playerScores = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByName = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public Objective getObjective(String name) {
        return objectivesByName.get(name);
    }

    public Objective addObjective(String name, ObjectiveCriteria criteria, Component displayName,
                                  ObjectiveCriteria.RenderType renderType, boolean displayAutoUpdate,
                                  NumberFormat numberFormat) {
        if (objectivesByName.containsKey(name)) throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        Objective objective = new Objective(this, name, criteria, displayName, renderType, displayAutoUpdate);
        objectivesByName.put(name, objective);
        return objective;
    }

    public Collection<Objective> getObjectives() {
        return objectivesByName.values();
    }

    public void removeObjective(Objective objective) {
        objectivesByName.remove(objective.getName());
        playerScores.values().forEach(scores -> scores.remove(objective));
        playerScores.values().removeIf(Map::isEmpty);
    }

    public ScoreAccess getOrCreatePlayerScore(ScoreHolder holder, Objective objective) {
        Score score = playerScores.computeIfAbsent(holder.getScoreboardName(), k -> new LinkedHashMap<>())
                .computeIfAbsent(objective, k -> new Score());
        return new ScoreAccess() {
            @Override
            public int get() {
                return score.value();
            }

            @Override
            public void set(int value) {
                score.value(value);
            }
        };
    }

    Map<String, Map<Objective, Score>> scores() {
        return playerScores;
    }

    public PlayerTeam getPlayerTeam(String name) {
        return teamsByName.get(name);
    }

    public PlayerTeam addPlayerTeam(String name) {
        if (teamsByName.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(this, name);
        teamsByName.put(name, team);
        return team;
    }

    public void removePlayerTeam(PlayerTeam team) {
        teamsByName.remove(team.getName());
        for (String player : team.getPlayers()) teamsByPlayer.remove(player);
    }

    public boolean addPlayerToTeam(String player, PlayerTeam team) {
        PlayerTeam old = teamsByPlayer.get(player);
        if (old != null) old.getPlayers().remove(player);
        teamsByPlayer.put(player, team);
        return team.getPlayers().add(player);
    }

    public Collection<PlayerTeam> getPlayerTeams() {
        return teamsByName.values();
    }
}
