// Stand-in for Re:AuthCore's VoxelDamageManager: each player's voxel damage, and the states synced to clients.
package com.rezero.authcore.voxel.common;

import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public class VoxelDamageManager {
    private static final Map<UUID, VoxelDamageState> STATES = new HashMap<>();
    public static final List<CompoundTag> SYNCED = new ArrayList<>();

    public static VoxelDamageState serverState(UUID player) { return STATES.computeIfAbsent(player, k -> new VoxelDamageState(0)); }

    public static void setServerState(UUID player, VoxelDamageState state) { STATES.put(player, state); }

    public static void sync(ServerPlayer player) { SYNCED.add(serverState(player.getUUID()).save()); }
}
