package com.example.returnbydeath;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The mod's world data, kept on the overworld as "returnbydeath_data" (left out of the SavedData
 * compat snapshot, so a rewind never undoes it): who holds Return by Death, each player's
 * checkpoint, and a free per-player compound other features store into (the witch's cooldown).
 */
public class RbdData extends SavedData {
    public static final String NAME = "returnbydeath_data";

    private final Set<UUID> holders = new LinkedHashSet<>();
    private final Map<UUID, CompoundTag> checkpoints = new HashMap<>();
    private final Map<UUID, CompoundTag> players = new HashMap<>();

    public static RbdData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(RbdData::new, RbdData::load, null), NAME);
    }

    /** The holders' UUIDs, live: call {@link #setDirty()} after a change. */
    public Set<UUID> holders() {
        return holders;
    }

    /** The player's part of the last checkpoint, or null when it has none. */
    public CompoundTag checkpoint(UUID player) {
        return checkpoints.get(player);
    }

    /** Replaces every player's checkpoint: a checkpoint is world-wide. */
    void setCheckpoints(Map<UUID, CompoundTag> byPlayer) {
        checkpoints.clear();
        checkpoints.putAll(byPlayer);
        setDirty();
    }

    /** The player's own compound, created empty on first use; call {@link #setDirty()} after writing. */
    public CompoundTag playerData(UUID player) {
        return players.computeIfAbsent(player, k -> new CompoundTag());
    }

    static RbdData load(CompoundTag tag, HolderLookup.Provider registries) {
        RbdData data = new RbdData();
        ListTag list = tag.getList("holders", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) data.holders.add(UUID.fromString(list.getString(i)));
        readMap(tag.getCompound("checkpoints"), data.checkpoints);
        readMap(tag.getCompound("players"), data.players);
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (UUID id : holders) list.add(StringTag.valueOf(id.toString()));
        tag.put("holders", list);
        tag.put("checkpoints", writeMap(checkpoints));
        tag.put("players", writeMap(players));
        return tag;
    }

    private static void readMap(CompoundTag from, Map<UUID, CompoundTag> into) {
        for (String key : from.getAllKeys()) into.put(UUID.fromString(key), from.getCompound(key));
    }

    private static CompoundTag writeMap(Map<UUID, CompoundTag> map) {
        CompoundTag out = new CompoundTag();
        map.forEach((id, t) -> out.put(id.toString(), t));
        return out;
    }
}
