/*
 * Resets the player's FISHING_BOB attachment to a new attachment object on restore, reaching the
 * mod's classes only through reflection. Capture keeps no state, only a marker tag.
 */
package com.example.returnbydeath.compat.impl;

import com.example.returnbydeath.ReturnByDeath;
import com.example.returnbydeath.compat.IStorageSnapshot;

import java.lang.reflect.Method;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.ModList;

/**
 * Snapshot compatibility for the Starcatcher mod: resets the player's fishing bob attachment
 * on restore.
 */
public class StarcatcherSnapshot implements IStorageSnapshot {
    /**
     * Null until the first isApplicable call, which caches the mod-list result in this static
     * field for all later calls.
     */
    private static Boolean modPresent = null;

    @Override
    public String name() { return "Starcatcher"; }

    @Override
    public boolean isApplicable(ServerPlayer player) {
        if (modPresent == null) {
            modPresent = ModList.get().isLoaded("starcatcher");
        }
        return modPresent;
    }

    @Override
    public CompoundTag capture(ServerPlayer player) {
        // Restore never reads its tag, so this holds no data; it is simply a non-null, non-empty
        // result.
        CompoundTag out = new CompoundTag();
        out.putBoolean("marker", true);
        return out;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void restore(ServerPlayer player, CompoundTag nbt) {
        // Any Throwable is caught and only logged at debug level, so restore never throws from
        // here.
        try {
            Class<?> attachments = Class.forName("com.wdiscute.starcatcher.io.SCDataAttachments");
            Class<?> attachmentClass = Class.forName("com.wdiscute.starcatcher.io.attachments.FishingBobAttachment");

            Supplier<?> fishingBob = (Supplier<?>) attachments.getField("FISHING_BOB").get(null);
            Object empty = attachmentClass.getConstructor(String.class).newInstance("");

            // The lookup uses the parameter types Entity, Supplier and Object, so the player goes
            // in as an Entity and the attachment type as its Supplier.
            Method set = attachments.getMethod("set", Entity.class, Supplier.class, Object.class);
            set.invoke(null, player, fishingBob, empty);
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.debug("[RBD][Starcatcher] Could not reset fishing bob attachment: {}", t.getMessage());
        }
    }
}
