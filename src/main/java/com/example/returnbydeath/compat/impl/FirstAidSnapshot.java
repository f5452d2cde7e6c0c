package com.example.returnbydeath.compat.impl;

import com.example.returnbydeath.ReturnByDeath;
import com.example.returnbydeath.compat.IStorageSnapshot;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;

/**
 * FirstAid wound system — current damage model.
 *
 * <p>Resolved by reflection (no compile dependency).
 *
 * <p>Restoring sends a sync packet directly and also calls
 * {@code AbstractPlayerDamageModel.scheduleResync()}, so the client still
 * gets the updated state if the direct send fails.
 */

public class FirstAidSnapshot implements IStorageSnapshot {

    /**
     * Cached after the first call; null means the mod list has not been checked yet.
     */
    private static Boolean modPresent = null;
    private static boolean resolved = false;

    // Get the AbstractPlayerDamageModel for a player.
    private static Method getDamageModel;
    // AbstractPlayerDamageModel.serializeNBT() / .deserializeNBT(CompoundTag)
    private static Method serializeNBT;
    private static Method deserializeNBT;
    // scheduleResync() — asks FirstAid to sync the model later
    private static Method scheduleResync;

    // Direct sync path: Network.sendToPlayer(player, Message).
    private static Method sendToPlayer;
    private static Constructor<?> syncMessage;

    @Override public String name() { return "FirstAid"; }

    @Override
    public boolean isApplicable(ServerPlayer player) {
        if (modPresent == null) {
            modPresent = ModList.get().isLoaded("firstaid");
        }
        return modPresent;
    }

    private static synchronized void resolve() {
        if (resolved) {
            return;
        }
        // Set before the lookups, so a failed resolve is never retried.
        resolved = true;
        try {
            Class<?> model = Class.forName(
                    "ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel");
            // Static helper; it is invoked below with a null receiver.
            getDamageModel = Class.forName("ichttt.mods.firstaid.common.util.CommonUtils")
                    .getMethod("getDamageModel", Player.class);
            serializeNBT = model.getMethod("serializeNBT");
            deserializeNBT = model.getMethod("deserializeNBT", CompoundTag.class);
            scheduleResync = model.getMethod("scheduleResync");

            Class<?> messageClass = Class.forName(
                    "ichttt.mods.firstaid.common.network.MessageSyncDamageModel");
            syncMessage = messageClass.getConstructor(model, boolean.class);

            Class<?> message = Class.forName("ichttt.mods.firstaid.platform.Network$Message");
            Class<?> network = Class.forName("ichttt.mods.firstaid.platform.Network");
            sendToPlayer = network.getMethod("sendToPlayer", ServerPlayer.class, message);
        } catch (Throwable t) {
            // If any part of the API is missing, disable the whole integration.
            getDamageModel = null;
            ReturnByDeath.LOGGER.warn(
                    "[RBD][FirstAid] Could not resolve API, integration disabled: {}", t.toString());
        }
    }

    @Override
    public CompoundTag capture(ServerPlayer player) {
        resolve();
        // resolve() clears getDamageModel on any failure, so a non-null value means every handle
        // was found.
        if (getDamageModel == null) {
            return null;
        }
        try {
            Object model = getDamageModel.invoke(null, player);
            if (model == null) {
                return null;
            }
            Object tag = serializeNBT.invoke(model);
            // A non-CompoundTag or empty result returns null, the same as having nothing to
            // capture.
            return tag instanceof CompoundTag ct && !ct.isEmpty() ? ct : null;
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD][FirstAid] capture failed: {}", t.toString());
            return null;
        }
    }

    @Override
    public void restore(ServerPlayer player, CompoundTag data) {
        resolve();
        if (getDamageModel == null) {
            return;
        }
        try {
            Object model = getDamageModel.invoke(null, player);
            if (model == null) {
                return;
            }
            // A copy is passed so deserializeNBT cannot alter the stored snapshot, which can then
            // be restored again.
            deserializeNBT.invoke(model, data.copy());

            // Send the sync packet immediately; a failure is only logged, and
            // scheduleResync() below still requests a later sync.
            try {
                sendToPlayer.invoke(null, player, syncMessage.newInstance(model, true));
            } catch (Throwable t) {
                ReturnByDeath.LOGGER.warn("[RBD][FirstAid] Direct client sync failed: {}", t.toString());
            }
            // Runs whether or not the direct send succeeded; if it throws, the outer catch logs
            // it.
            scheduleResync.invoke(model);
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD][FirstAid] restore failed: {}", t.toString());
        }
    }

}
