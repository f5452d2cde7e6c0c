package com.example.returnbydeath;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The Unseen Hand that answers the chat taboo. The root hand starts at an anchor a few blocks
 * from its target and reaches for its chest; segment copies stand along the way from the anchor
 * to the hand. On arrival it grips the heart, holds for a while, then the hand and its segments
 * vanish. Never saved with the world.
 */
public class UnseenHandEntity extends Entity {
    private static final EntityDataAccessor<Integer> TARGET =
            SynchedEntityData.defineId(UnseenHandEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> ANCHOR_X =
            SynchedEntityData.defineId(UnseenHandEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> ANCHOR_Y =
            SynchedEntityData.defineId(UnseenHandEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> ANCHOR_Z =
            SynchedEntityData.defineId(UnseenHandEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> ROOT =
            SynchedEntityData.defineId(UnseenHandEntity.class, EntityDataSerializers.BOOLEAN);

    static final int SEGMENTS = 6;
    /** Blocks from the target at which the hand appears. */
    static final double ANCHOR_DISTANCE = 4.0;
    /** Blocks the hand moves per tick. */
    static final double SPEED = 0.35;
    /** Ticks the hand holds the heart, under slowness, before it vanishes. */
    static final int HOLD_TICKS = 40;
    /** A hand that never arrives gives up after this many ticks. */
    static final int MAX_AGE = 200;

    private final List<UnseenHandEntity> segments = new ArrayList<>();
    private float damage;
    private int holding = -1;

    public UnseenHandEntity(EntityType<? extends UnseenHandEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        setNoGravity(true);
    }

    /** Sends a root hand and its segments for the target's heart. */
    public static UnseenHandEntity reach(ServerPlayer target, float damage) {
        Level level = target.level();
        double angle = level.random.nextDouble() * Math.PI * 2;
        Vec3 anchor = new Vec3(target.getX() + Math.cos(angle) * ANCHOR_DISTANCE,
                chestY(target) + 1.0, target.getZ() + Math.sin(angle) * ANCHOR_DISTANCE);
        UnseenHandEntity root = create(level, target, anchor, true);
        root.damage = damage;
        level.addFreshEntity(root);
        for (int i = 0; i < SEGMENTS; i++) {
            UnseenHandEntity segment = create(level, target, anchor, false);
            root.segments.add(segment);
            level.addFreshEntity(segment);
        }
        return root;
    }

    private static UnseenHandEntity create(Level level, Entity target, Vec3 anchor, boolean root) {
        UnseenHandEntity hand = new UnseenHandEntity(ReturnByDeath.UNSEEN_HAND.get(), level);
        hand.entityData.set(TARGET, target.getId());
        hand.entityData.set(ANCHOR_X, (float) anchor.x);
        hand.entityData.set(ANCHOR_Y, (float) anchor.y);
        hand.entityData.set(ANCHOR_Z, (float) anchor.z);
        hand.entityData.set(ROOT, root);
        hand.moveTo(anchor.x, anchor.y, anchor.z);
        return hand;
    }

    private static double chestY(Entity e) {
        return e.getY() + e.getBbHeight() * 0.7;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(TARGET, -1);
        builder.define(ANCHOR_X, 0f);
        builder.define(ANCHOR_Y, 0f);
        builder.define(ANCHOR_Z, 0f);
        builder.define(ROOT, false);
    }

    public boolean isRoot() {
        return entityData.get(ROOT);
    }

    public Entity getTarget() {
        return level().getEntity(entityData.get(TARGET));
    }

    public Vec3 anchor() {
        return new Vec3(entityData.get(ANCHOR_X), entityData.get(ANCHOR_Y), entityData.get(ANCHOR_Z));
    }

    @Override
    public void tick() {
        super.tick();
        // Segments are moved by their root; only the server's root hand acts.
        if (level().isClientSide() || !isRoot()) return;
        Entity target = getTarget();
        if (!(target instanceof LivingEntity living) || !living.isAlive() || tickCount > MAX_AGE + HOLD_TICKS) {
            vanish();
            return;
        }
        Vec3 heart = new Vec3(target.getX(), chestY(target), target.getZ());
        if (holding < 0) {
            Vec3 to = heart.subtract(position());
            if (to.length() > SPEED) {
                Vec3 next = position().add(to.normalize().scale(SPEED));
                moveTo(next.x, next.y, next.z);
            } else {
                moveTo(heart.x, heart.y, heart.z);
                grip(living);
            }
        } else {
            // It holds on: the hand follows the heart while the grip lasts.
            moveTo(heart.x, heart.y, heart.z);
            if (--holding <= 0) {
                vanish();
                return;
            }
        }
        placeSegments();
    }

    private void grip(LivingEntity target) {
        holding = HOLD_TICKS;
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, HOLD_TICKS, 3));
        DamageSource source = level().damageSources().magic();
        target.hurt(source, damage);
        ReturnByDeath.LOGGER.info("[RBD] The Unseen Hand grips {}'s heart ({} damage).",
                target.getName().getString(), damage);
    }

    /** Segments stand evenly along the way from the anchor to the hand. */
    private void placeSegments() {
        Vec3 anchor = anchor();
        Vec3 way = position().subtract(anchor);
        for (int i = 0; i < segments.size(); i++) {
            Vec3 at = anchor.add(way.scale((i + 1) / (double) (segments.size() + 1)));
            segments.get(i).moveTo(at.x, at.y, at.z);
        }
    }

    private void vanish() {
        for (UnseenHandEntity segment : segments) segment.discard();
        segments.clear();
        discard();
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) { }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { }
}
