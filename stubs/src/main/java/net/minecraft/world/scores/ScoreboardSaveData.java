// Stand-in for Minecraft's net.minecraft.world.scores.ScoreboardSaveData: a scoreboard's objectives, scores and teams as NBT.
package net.minecraft.world.scores;

import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class ScoreboardSaveData extends SavedData {
    private final Scoreboard scoreboard;

    public ScoreboardSaveData(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public ScoreboardSaveData load(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag objectives = tag.getList("Objectives", Tag.TAG_COMPOUND);
        for (int i = 0; i < objectives.size(); i++) {
            CompoundTag o = objectives.getCompound(i);
            String name = o.getString("Name");
            ObjectiveCriteria criteria = ObjectiveCriteria.byName(o.getString("CriteriaName")).orElse(ObjectiveCriteria.DUMMY);
            if (scoreboard.getObjective(name) == null) {
                scoreboard.addObjective(name, criteria, Component.literal(o.getString("DisplayName")),
                        ObjectiveCriteria.RenderType.byId(o.getString("RenderType")), o.getBoolean("display_auto_update"), null);
            }
        }
        ListTag scores = tag.getList("PlayerScores", Tag.TAG_COMPOUND);
        for (int i = 0; i < scores.size(); i++) {
            CompoundTag s = scores.getCompound(i);
            Objective objective = scoreboard.getObjective(s.getString("Objective"));
            if (objective != null) {
                scoreboard.getOrCreatePlayerScore(ScoreHolder.forNameOnly(s.getString("Name")), objective).set(s.getInt("Score"));
            }
        }
        ListTag teams = tag.getList("Teams", Tag.TAG_COMPOUND);
        for (int i = 0; i < teams.size(); i++) {
            CompoundTag t = teams.getCompound(i);
            PlayerTeam team = scoreboard.getPlayerTeam(t.getString("Name"));
            if (team == null) team = scoreboard.addPlayerTeam(t.getString("Name"));
            team.setDisplayName(Component.literal(t.getString("DisplayName")));
            ListTag players = t.getList("Players", Tag.TAG_STRING);
            for (int j = 0; j < players.size(); j++) scoreboard.addPlayerToTeam(players.getString(j), team);
        }
        return this;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag objectives = new ListTag();
        for (Objective objective : scoreboard.getObjectives()) {
            CompoundTag o = new CompoundTag();
            o.putString("Name", objective.getName());
            o.putString("CriteriaName", objective.getCriteria().getName());
            o.putString("DisplayName", objective.getDisplayName().getString());
            o.putString("RenderType", objective.getRenderType().getId());
            o.putBoolean("display_auto_update", objective.displayAutoUpdate());
            objectives.add(o);
        }
        tag.put("Objectives", objectives);
        ListTag scores = new ListTag();
        for (Map.Entry<String, Map<Objective, Score>> holder : scoreboard.scores().entrySet()) {
            for (Map.Entry<Objective, Score> e : holder.getValue().entrySet()) {
                CompoundTag s = new CompoundTag();
                s.putString("Name", holder.getKey());
                s.putString("Objective", e.getKey().getName());
                s.putInt("Score", e.getValue().value());
                scores.add(s);
            }
        }
        tag.put("PlayerScores", scores);
        ListTag teams = new ListTag();
        for (PlayerTeam team : scoreboard.getPlayerTeams()) {
            CompoundTag t = new CompoundTag();
            t.putString("Name", team.getName());
            t.putString("DisplayName", team.getDisplayName().getString());
            ListTag players = new ListTag();
            for (String player : team.getPlayers()) players.add(StringTag.valueOf(player));
            t.put("Players", players);
            teams.add(t);
        }
        tag.put("Teams", teams);
        return tag;
    }
}
