/*
 * Saves and restores a player's Numismatic Overhaul balance as a single long under the key value.
 * On its first call, isApplicable looks up the holder class and its two static methods and caches
 * them, along with the outcome, in static fields. capture and restore call those cached methods
 * directly, so they rely on isApplicable having returned true first.
 */
package com.example.returnbydeath.compat.impl;

import com.example.returnbydeath.ReturnByDeath;
import com.example.returnbydeath.compat.IStorageSnapshot;

import java.lang.reflect.Method;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Numismatic Overhaul currency.
 *
 * <p>Resolved by reflection (no compile dependency) on
 * {@code tallestred.numismaticoverhaul.cap.CurrencyHolder}, using its static
 * accessors:
 * <ul>
 *   <li>{@code static long getValue(Player)}</li>
 *   <li>{@code static void setValue(Player, long)}</li>
 * </ul>
 * The balance is captured as a single long and written back on restore.
 */
public class NumismaticSnapshot implements IStorageSnapshot {

    private static final String HOLDER = "tallestred.numismaticoverhaul.cap.CurrencyHolder";

    private static Boolean present;
    private static Method getValue;
    private static Method setValue;

    @Override public String name() { return "Numismatic"; }

    @Override
    public boolean isApplicable(ServerPlayer player) {
        // The lookup runs once. A missing class just marks the mod absent, while any other
        // failure, such as a changed method signature, is also logged.
        if (present == null) {
            try {
                Class<?> holder = Class.forName(HOLDER);
                getValue = holder.getMethod("getValue", Player.class);
                setValue = holder.getMethod("setValue", Player.class, long.class);
                present = true;
            } catch (ClassNotFoundException e) {
                present = false;
            } catch (Throwable t) {
                present = false;
                ReturnByDeath.LOGGER.warn(
                        "[RBD] Numismatic Overhaul changed shape; balance won't be rewound: {}", t.toString());
            }
        }
        return present;
    }

    @Override
    public CompoundTag capture(ServerPlayer player) {
        try {
            CompoundTag tag = new CompoundTag();
            // The static getter is called with a null target, and its boxed result is unboxed into
            // the tag.
            tag.putLong("value", (Long) getValue.invoke(null, player));
            return tag;
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD] Numismatic: could not read balance: {}", t.toString());
            return null;
        }
    }

    @Override
    public void restore(ServerPlayer player, CompoundTag data) {
        // A tag without value is skipped rather than setting the balance to 0, which getLong would
        // return for a missing key.
        if (!data.contains("value")) return;
        try {
            setValue.invoke(null, player, data.getLong("value"));
        } catch (Throwable t) {
            ReturnByDeath.LOGGER.warn("[RBD] Numismatic: could not restore balance: {}", t.toString());
        }
    }

}
