// Stand-in for Minecraft's net.minecraft.server.PlayerAdvancements: the criteria a player has earned, per advancement.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<ResourceLocation, Set<String>> granted = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Grants one criterion; false if it was already granted. The stand-in's advancements have no
     * requirement list, so the first criterion completes one and posts AdvancementEarnEvent.
     */
    public boolean award(AdvancementHolder advancement, String criterionKey) {
        Set<String> criteria = granted.computeIfAbsent(advancement.id(), id -> new HashSet<>());
        boolean wasDone = !criteria.isEmpty();
        if (!criteria.add(criterionKey)) return false;
        if (!wasDone) NeoForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, advancement));
        return true;
    }
}
