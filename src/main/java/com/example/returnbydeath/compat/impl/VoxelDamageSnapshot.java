/*
 * Saves the player's voxel damage state as NBT at capture and loads it back at restore, using
 * Method handles that isApplicable resolves once. Capture and restore use those static fields
 * without checking them, so they depend on isApplicable having run first and set present to true.
 * Restore rebuilds the state from the saved tag, stores it for the player's UUID, then calls sync.
 */
package com.example.returnbydeath.compat.impl;

import com.example.returnbydeath.ReturnByDeath;
import com.example.returnbydeath.compat.IStorageSnapshot;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/**
 * Rewinds reauthcore voxel damage ({@code VoxelDamageState}).
 *
 * <p>The mod's classes are reached through reflection only, so nothing here links against them
 * when the mod is absent.</p>
 */
public class VoxelDamageSnapshot implements IStorageSnapshot {

    private static final String MANAGER = "com.rezero.authcore.voxel.common.VoxelDamageManager";
    private static final String STATE   = "com.rezero.authcore.voxel.common.VoxelDamageState";

    /**
     * Null until the first isApplicable call, which then caches true or false for every later
     * call.
     */
    private static Boolean present;
    /**
     * serverState, setServerState, sync and load are invoked with a null receiver, so they must be
     * static methods; save is invoked on a state instance.
     */
    private static Method serverState, setServerState, sync, save, load;

    @Override
    public String name() { return "ReAuthVoxel"; }

    @Override
    public boolean isApplicable(ServerPlayer player) {
        if (present != null) return present;
        try {
            Class<?> manager = Class.forName(MANAGER);
            Class<?> state   = Class.forName(STATE);
            serverState    = manager.getMethod("serverState", UUID.class);
            setServerState = manager.getMethod("setServerState", UUID.class, state);
            sync           = manager.getMethod("sync", ServerPlayer.class);
            save           = state.getMethod("save");
            load           = state.getMethod("load", CompoundTag.class);
            // present becomes true only after all five lookups succeed. A failure partway through
            // leaves the earlier fields set, but present is false.
            present = true;
        } catch (ClassNotFoundException notInstalled) {
            // reauthcore isn't installed — nothing to rewind.
            present = false;
        } catch (Throwable reflectionFailed) {
            // Installed, but its API no longer matches: log it so the missing rewind gets noticed.
            present = false;
            ReturnByDeath.LOGGER.warn(
                    "[RBD] reauthcore voxel API changed shape; voxel damage won't be rewound: {}",
                    reflectionFailed.toString());
        }
        return present;
    }

    @Override
    public CompoundTag capture(ServerPlayer player) {
        try {
            // If save returns something other than a CompoundTag, the cast throws and the catch
            // returns null, so this checkpoint holds no voxel data.
            Object state = serverState.invoke(null, player.getUUID());
            CompoundTag out = new CompoundTag();
            out.put("state", (CompoundTag) save.invoke(state));
            return out;
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD] Voxel: could not save damage state: {}", t.toString());
            return null;
        }
    }

    @Override
    public void restore(ServerPlayer player, CompoundTag data) {
        // A tag without a state entry leaves the player's current damage state untouched.
        if (!data.contains("state")) return;
        try {
            // load is static and builds a fresh state object from the saved tag; sync runs only
            // after that state is stored for the UUID.
            Object state = load.invoke(null, data.getCompound("state"));
            setServerState.invoke(null, player.getUUID(), state);
            sync.invoke(null, player);
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD] Voxel: could not restore damage state: {}", t.toString());
        }
    }
}
