// Stand-in for Minecraft's ScoreboardSaveData.
package net.minecraft.world.scores;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class ScoreboardSaveData extends SavedData {
    private final Scoreboard scoreboard;

    public ScoreboardSaveData(Scoreboard scoreboard) { this.scoreboard = scoreboard; }

    /**
     * Reads compound tags keyed by name rather than the lists Minecraft writes; each missing
     * objective is added as a dummy integer objective, and a score for an unknown objective is
     * skipped.
     */
    public ScoreboardSaveData load(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag objectives = tag.getCompound("Objectives"), scores = tag.getCompound("PlayerScores"), teams = tag.getCompound("Teams");
        for (String name : objectives.getAllKeys()) {
            if (scoreboard.getObjective(name) == null) {
                scoreboard.addObjective(name, ObjectiveCriteria.DUMMY, Component.literal(objectives.getString(name)), ObjectiveCriteria.RenderType.INTEGER, false, null);
            }
        }
        for (String holder : scores.getAllKeys()) {
            for (String name : scores.getCompound(holder).getAllKeys()) {
                Objective objective = scoreboard.getObjective(name);
                if (objective != null) scoreboard.getOrCreatePlayerScore(ScoreHolder.forNameOnly(holder), objective).set(scores.getCompound(holder).getInt(name));
            }
        }
        for (String name : teams.getAllKeys()) {
            PlayerTeam team = scoreboard.getPlayerTeam(name) == null ? scoreboard.addPlayerTeam(name) : scoreboard.getPlayerTeam(name);
            for (String player : teams.getCompound(name).getAllKeys()) scoreboard.addPlayerToTeam(player, team);
        }
        return this;
    }

    /**
     * Display slots and team settings are not written here.
     */
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag objectives = new CompoundTag(), scores = new CompoundTag(), teams = new CompoundTag();
        for (Objective objective : scoreboard.getObjectives()) objectives.putString(objective.getName(), objective.getDisplayName().getString());
        scoreboard.scores.forEach((holder, values) -> {
            CompoundTag c = new CompoundTag();
            values.forEach((objective, value) -> c.putInt(objective.getName(), value));
            scores.put(holder, c);
        });
        for (PlayerTeam team : scoreboard.getPlayerTeams()) {
            CompoundTag players = new CompoundTag();
            team.getPlayers().forEach(p -> players.putBoolean(p, true));
            teams.put(team.getName(), players);
        }
        tag.put("Objectives", objectives);
        tag.put("PlayerScores", scores);
        tag.put("Teams", teams);
        return tag;
    }
}
