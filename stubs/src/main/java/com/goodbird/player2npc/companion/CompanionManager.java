// Stand-in for Player2NPC's CompanionManager: a player's companions, kept in its persistent data.
package com.goodbird.player2npc.companion;

import com.goodbird.player2npc.mixins.IEntityPersistentData;
import java.util.*;
import net.minecraft.nbt.*;
import net.minecraft.server.level.ServerPlayer;

public class CompanionManager {
    private static final Map<ServerPlayer, CompanionManager> MANAGERS = new HashMap<>();
    private final IEntityPersistentData player;
    public ListTag companions = new ListTag();

    private CompanionManager(ServerPlayer player) { this.player = (IEntityPersistentData) player; }

    public static CompanionManager get(ServerPlayer player) { return MANAGERS.computeIfAbsent(player, CompanionManager::new); }

    public void writeToNbt() { player.getPersistentData().put("companions", companions.copy()); }

    public void readFromNbt() { companions = player.getPersistentData().getList("companions", Tag.TAG_STRING).copy(); }
}
