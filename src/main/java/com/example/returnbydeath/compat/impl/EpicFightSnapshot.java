/*
 * Saves and restores the player's Epic Fight skill data through reflection, so the mod is only
 * needed at run time. isApplicable asks the mod list once and caches the answer. capture and
 * restore each call resolve first. On its first run, resolve looks up every class, field, method
 * and constructor and stores them in static fields shared by all instances. Both then go from the
 * player's attachment to its ServerPlayerPatch and that patch's skills object. capture serializes
 * the skills into a tag; restore reads a tag back into them and sends the skills to the client in
 * a sync message.
 */
package com.example.returnbydeath.compat.impl;

import com.example.returnbydeath.ReturnByDeath;
import com.example.returnbydeath.compat.IStorageSnapshot;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;

/**
 * Epic Fight — the player's skills.
 *
 * <p>Resolved by reflection (no compile dependency).
 */
public class EpicFightSnapshot implements IStorageSnapshot {

    /**
     * Null until the first isApplicable call, then holds the cached mod-list answer for the rest
     * of the run.
     */
    private static Boolean modPresent = null;
    /**
     * Set before the lookups start, so resolve runs its lookups at most once, even when they
     * throw.
     */
    private static boolean resolved = false;

    // Attachment type for the per-player EntityPatch.
    private static Supplier<?> entityPatchAttachment;
    /**
     * ServerPlayer.getData(Supplier), used to read the attachment that holds the entity patch
     * provider.
     */
    private static Method getDataMethod;
    private static Method getCapabilityMethod;
    private static Class<?> serverPlayerPatchClass;
    private static Method getPlayerSkillsMethod;

    // PlayerSkills.write(CompoundTag) / .read(CompoundTag)
    private static Method writeMethod;
    private static Method readMethod;

    // SPInitSkills(PlayerSkills) + EpicFightNetworkManager.sendToPlayer(...)
    private static Constructor<?> spInitSkillsCtor;
    private static Method sendToPlayerMethod;
    /**
     * Zero-length array passed as the trailing array argument of sendToPlayer, because a
     * reflective invoke needs that argument given explicitly.
     */
    private static Object emptyPayloadArray;

    @Override public String name() { return "EpicFight"; }

    @Override
    public boolean isApplicable(ServerPlayer player) {
        if (modPresent == null) {
            modPresent = ModList.get().isLoaded("epicfight");
        }
        return modPresent;
    }

    /**
     * Synchronized so two threads cannot run the lookups at once. Any Throwable, including a
     * missing class, is logged, and the fields from the failing step onward stay unset.
     */
    private static synchronized void resolve() {
        if (resolved) {
            return;
        }
        resolved = true;
        try {
            Class<?> attachmentTypesClass = Class.forName(
                    "yesman.epicfight.registry.entries.EpicFightAttachmentTypes");
            entityPatchAttachment = (Supplier<?>) attachmentTypesClass
                    .getField("ENTITY_PATCH").get(null);

            getDataMethod = ServerPlayer.class.getMethod("getData", Supplier.class);
            Class<?> providerClass = Class.forName(
                    "yesman.epicfight.world.capabilities.provider.AttachmentEntityPatchProvider");
            getCapabilityMethod = providerClass.getMethod("getCapability");
            serverPlayerPatchClass = Class.forName(
                    "yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch");
            getPlayerSkillsMethod = serverPlayerPatchClass.getMethod("getPlayerSkills");

            Class<?> playerSkillsClass = Class.forName(
                    "yesman.epicfight.world.capabilities.skill.PlayerSkills");
            writeMethod = playerSkillsClass.getMethod("write", CompoundTag.class);
            readMethod  = playerSkillsClass.getMethod("read", CompoundTag.class);

            Class<?> spInitSkillsClass = Class.forName(
                    "yesman.epicfight.network.server.SPInitSkills");
            spInitSkillsCtor = spInitSkillsClass.getConstructor(playerSkillsClass);

            Class<?> payloadClass = Class.forName(
                    "net.minecraft.network.protocol.common.custom.CustomPacketPayload");
            // The array class is taken from a zero-length instance because getMethod needs the
            // exact CustomPacketPayload[] parameter type.
            Class<?> payloadArrayClass = Array
                    .newInstance(payloadClass, 0).getClass();
            emptyPayloadArray = Array.newInstance(payloadClass, 0);
            Class<?> netManagerClass = Class.forName(
                    "yesman.epicfight.network.EpicFightNetworkManager");
            sendToPlayerMethod = netManagerClass.getMethod("sendToPlayer",
                    payloadClass, ServerPlayer.class, payloadArrayClass);
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn(
                    "[RBD][EpicFight] Could not resolve API, integration disabled: {}", t.toString());
        }
    }

    /**
     * Returns null when the player has no provider or the patch is not a ServerPlayerPatch;
     * capture and restore treat both cases as having nothing to act on.
     */
    private static Object getPlayerSkills(ServerPlayer player) throws Exception {
        Object provider = getDataMethod.invoke(player, entityPatchAttachment);
        if (provider == null) return null;
        Object entityPatch = getCapabilityMethod.invoke(provider);
        if (entityPatch == null || !serverPlayerPatchClass.isInstance(entityPatch)) return null;
        return getPlayerSkillsMethod.invoke(entityPatch);
    }

    @Override
    public CompoundTag capture(ServerPlayer player) {
        resolve();
        // Skipped when the attachment was not resolved, so capture returns no snapshot.
        if (entityPatchAttachment == null) {
            return null;
        }
        try {
            Object playerSkills = getPlayerSkills(player);
            if (playerSkills == null) return null;
            // write is given a fresh CompoundTag, and its return value, not the argument, is what
            // gets checked and kept.
            Object tag = writeMethod.invoke(playerSkills, new CompoundTag());
            // An empty result, or one that is not a CompoundTag, becomes null.
            return tag instanceof CompoundTag ct && !ct.isEmpty() ? ct : null;
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD][EpicFight] capture failed: {}", t.toString());
            return null;
        }
    }

    @Override
    public void restore(ServerPlayer player, CompoundTag data) {
        resolve();
        if (entityPatchAttachment == null) {
            return;
        }
        try {
            Object playerSkills = getPlayerSkills(player);
            if (playerSkills == null) return;
            // read fills the existing skills object in place, and the message below is built from
            // that same object.
            readMethod.invoke(playerSkills, data);

            // Send SPInitSkills so the client receives the restored skills.
            Object message = spInitSkillsCtor.newInstance(playerSkills);
            // sendToPlayer is static, so the target is null; the empty array fills its trailing
            // array parameter.
            sendToPlayerMethod.invoke(null, message, player, emptyPayloadArray);
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD][EpicFight] restore failed: {}", t.toString());
        }
    }

}
