package com.example.returnbydeath.witch;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The Witch of Envy as the event shows her: a still figure with no AI and no gravity that
 * nothing can hurt or hit. Her type is built with noSave, so she never outlives the event in
 * the world file. Who sees her and her phase are synced to clients.
 */
public class WitchOfEnvyEntity extends Entity {
    /** She stands near the player, seen. */
    public static final int SEEN = 0;
    /** She waits for the answer. */
    public static final int ASKING = 1;
    /** Refused: she towers in a storm of shadow before she leaves. */
    public static final int REFUSED = 5;

    private static final EntityDataAccessor<Integer> VIEWER =
            SynchedEntityData.defineId(WitchOfEnvyEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> STATE =
            SynchedEntityData.defineId(WitchOfEnvyEntity.class, EntityDataSerializers.INT);

    public WitchOfEnvyEntity(EntityType<? extends WitchOfEnvyEntity> type, Level level) {
        super(type, level);
        setNoGravity(true);
        noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Negative viewer: everyone sees her until the event names a player.
        builder.define(VIEWER, -1);
        builder.define(STATE, SEEN);
    }

    /** Entity id of the one player who sees her; negative means everyone. */
    public int viewerId() {
        return entityData.get(VIEWER);
    }

    public void setViewerId(int id) {
        entityData.set(VIEWER, id);
    }

    /** Her phase: {@link #SEEN}, {@link #ASKING} or {@link #REFUSED}. */
    public int state() {
        return entityData.get(STATE);
    }

    public void setState(int state) {
        entityData.set(STATE, state);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    // Never saved with the world (the type is noSave), so there is nothing to read or write.
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) { }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { }
}
