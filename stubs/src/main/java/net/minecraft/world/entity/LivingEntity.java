// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: an entity with health, damage, death, effects and simple physics.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID =
            SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    private LivingEntity lastHurtByMob;
    protected Player lastHurtByPlayer;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        setHealth(getMaxHealth());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0f);
    }

    // ---- health ----

    public float getHealth() {
        return entityData.get(DATA_HEALTH_ID);
    }

    public void setHealth(float health) {
        entityData.set(DATA_HEALTH_ID, Mth.clamp(health, 0f, getMaxHealth()));
    }

    public float getMaxHealth() {
        return 20.0f;
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    /** Posts LivingIncomingDamageEvent, then takes the (possibly changed) amount off the health. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled() || event.getAmount() <= 0) return false;
        hurtTime = hurtDuration = 10;
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living) setLastHurtByMob(living);
        if (attacker instanceof Player player) setLastHurtByPlayer(player);
        setHealth(getHealth() - event.getAmount());
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** Posts LivingDeathEvent; unless it is cancelled the entity is removed as killed. */
    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        remove(RemovalReason.KILLED);
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        int damage = Mth.ceil((fallDistance - 3.0f) * multiplier);
        return damage > 0 && hurt(source, damage);
    }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
    }

    public void setLastHurtByPlayer(Player player) {
        lastHurtByPlayer = player;
    }

    // ---- effects ----

    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance old = activeEffects.get(instance.getEffect());
        if (old == null) {
            activeEffects.put(instance.getEffect(), instance);
            return true;
        }
        return old.update(instance);
    }

    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    // ---- sight ----

    /** Walks the eye-to-eye line in quarter blocks; any block that occludes stops the sight. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        double length = Math.sqrt(from.distanceToSqr(to));
        int steps = Mth.ceil(length * 4);
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            double t = steps == 0 ? 0 : (double) i / steps;
            BlockPos pos = BlockPos.containing(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t,
                    from.z + (to.z - from.z) * t);
            if (pos.equals(last)) continue;
            last = pos;
            if (level().getBlockState(pos).canOcclude()) return false;
        }
        return true;
    }

    // ---- ticking ----

    @Override
    public void tick() {
        super.tick();
        if (!isDeadOrDying() && !isRemoved()) aiStep();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        if (isDeadOrDying()) deathTime++;
        for (Iterator<MobEffectInstance> it = activeEffects.values().iterator(); it.hasNext(); ) {
            if (!it.next().tick()) it.remove();
        }
    }

    public void aiStep() {
        serverAiStep();
        if (!isPassenger()) applyMotion();
    }

    protected void serverAiStep() {
    }

    /** Stand-in physics: gravity, landing on the first solid block below, fall damage, drag. */
    private void applyMotion() {
        Vec3 m = getDeltaMovement();
        if (!isNoGravity() && !onGround()) m = new Vec3(m.x, m.y - 0.08, m.z);
        if (m.x == 0 && m.y == 0 && m.z == 0) return;
        double x = getX() + m.x;
        double y = getY() + m.y;
        double z = getZ() + m.z;
        boolean landed = false;
        if (m.y < 0 && !noPhysics) {
            for (int by = Mth.floor(getY() - 1.0E-3); by >= Mth.floor(y); by--) {
                if (isSolidAt(BlockPos.containing(x, by, z))) {
                    y = by + 1;
                    landed = true;
                    break;
                }
            }
            fallDistance += (float) (getY() - y);
        }
        setPos(x, y, z);
        if (landed) setOnGround(true);
        double drag = onGround() ? 0.546 : 0.91;
        double mx = Math.abs(m.x * drag) < 0.003 ? 0 : m.x * drag;
        double my = landed || Math.abs(m.y * 0.98) < 0.003 ? 0 : m.y * 0.98;
        double mz = Math.abs(m.z * drag) < 0.003 ? 0 : m.z * drag;
        setDeltaMovement(mx, my, mz);
        if (landed) {
            causeFallDamage(fallDistance, 1.0f, damageSources().fall());
            resetFallDistance();
        }
    }

    // ---- NBT ----

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", getHealth());
        tag.putShort("HurtTime", (short) hurtTime);
        tag.putShort("DeathTime", (short) deathTime);
        if (!activeEffects.isEmpty()) {
            ListTag effects = new ListTag();
            for (MobEffectInstance instance : activeEffects.values()) effects.add(instance.save());
            tag.put("active_effects", effects);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health", Tag.TAG_ANY_NUMERIC)) setHealth(tag.getFloat("Health"));
        hurtTime = tag.getShort("HurtTime");
        deathTime = tag.getShort("DeathTime");
        activeEffects.clear();
        ListTag effects = tag.getList("active_effects", Tag.TAG_COMPOUND);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance instance = MobEffectInstance.load(effects.getCompound(i));
            if (instance != null) activeEffects.put(instance.getEffect(), instance);
        }
    }
}
