package com.example.returnbydeath.compat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/**
 * One mod's data that a checkpoint keeps for a player and a rewind gives back. Checkpoints store
 * {@link #capture} under {@link #name()}, which is also the key of its config toggle.
 */
public interface IStorageSnapshot {
    String name();

    /** False while the mod is not there (or the provider has nothing to do for this player). */
    boolean isApplicable(ServerPlayer player);

    /** The data to keep, or null to keep nothing. */
    CompoundTag capture(ServerPlayer player);

    void restore(ServerPlayer player, CompoundTag data);
}
