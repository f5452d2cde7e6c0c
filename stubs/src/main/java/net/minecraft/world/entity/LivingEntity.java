// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.syncher.*;
import net.minecraft.util.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.living.*;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        setHealth(getMaxHealth());
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(DATA_HEALTH_ID, 1.0f); }
    public float getHealth() { return entityData.get(DATA_HEALTH_ID); }
    public void setHealth(float health) { entityData.set(DATA_HEALTH_ID, Mth.clamp(health, 0f, getMaxHealth())); }
    /**
     * Fixed at 20. The game reads the max-health attribute.
     */
    public float getMaxHealth() { return 20.0f; }
    public boolean isAlive() { return !isRemoved() && getHealth() > 0; }

    public boolean hurt(DamageSource source, float amount) {
        // No armour, invulnerability frames or knockback apply. The event's amount comes straight
        // off health.
        if (isInvulnerableTo(source) || level().isClientSide() || getHealth() <= 0) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled() || event.getAmount() <= 0) return false;
        setHealth(getHealth() - event.getAmount());
        if (getHealth() <= 0) die(source);
        return true;
    }

    /**
     * Removes the entity at once. The game keeps it for its death animation and removes it later.
     */
    public void die(DamageSource source) {
        if (!NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) remove(RemovalReason.KILLED);
    }

    /**
     * Nothing is recorded here, unlike the game.
     */
    public void setLastHurtByMob(LivingEntity mob) {}
    public void setLastHurtByPlayer(Player player) {}
    /**
     * An existing effect of the same kind is replaced outright. The game merges the two by
     * amplifier and duration.
     */
    public boolean addEffect(MobEffectInstance instance) { return activeEffects.put(instance.getEffect(), instance) != instance; }
    public boolean removeAllEffects() { return activeEffects.values().removeIf(e -> true); }

    public void tick() {
        super.tick();
        activeEffects.values().removeIf(e -> !e.tick());
        if (!isAlive()) return;
        serverAiStep();
        if (getVehicle() == null) applyMotion();
    }

    protected void serverAiStep() {}

    private void applyMotion() {
        double mx = getDeltaMovement().x, my = getDeltaMovement().y, mz = getDeltaMovement().z;
        if (!isNoGravity() && !onGround()) my -= 0.08;
        if (mx == 0 && my == 0 && mz == 0) return;
        double y = getY() + my;
        boolean landed = false;
        // Blocks are checked only while falling, so horizontal motion passes through walls.
        if (my < 0 && !noPhysics) {
            for (int by = Mth.floor(getY() - 1.0E-3); by >= Mth.floor(y) && !landed; by--) {
                landed = isSolidAt(BlockPos.containing(getX() + mx, by, getZ() + mz));
                if (landed) y = by + 1;
            }
            fallDistance += (float) (getY() - y);
        }
        setPos(getX() + mx, y, getZ() + mz);
        setDeltaMovement(landed || onGround() ? Vec3.ZERO : new Vec3(mx * 0.91, my * 0.98, mz * 0.91));
        if (landed) {
            if (fallDistance > 3) hurt(damageSources().fall(), Mth.ceil(fallDistance - 3));
            fallDistance = 0;
        }
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", getHealth());
        ListTag effects = new ListTag();
        for (MobEffectInstance instance : activeEffects.values()) effects.add(instance.save());
        tag.put("active_effects", effects);
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
        ListTag effects = tag.getList("active_effects", Tag.TAG_COMPOUND);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance instance = MobEffectInstance.load(effects.getCompound(i));
            if (instance != null) addEffect(instance);
        }
    }
}
