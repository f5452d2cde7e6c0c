// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.*;
import java.util.stream.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.syncher.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.util.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.attachment.*;

public abstract class Entity extends AttachmentHolder implements SyncedDataHolder, com.goodbird.player2npc.mixins.IEntityPersistentData {
    private static int lastId;
    private final EntityType<?> type;
    private int id = ++lastId;
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float fallDistance;
    private boolean onGround, noGravity, removed;
    public boolean noPhysics;
    public int tickCount;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private CompoundTag persistentData;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    protected void readAdditionalSaveData(CompoundTag tag) {}

    protected void addAdditionalSaveData(CompoundTag tag) {}

    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}

    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public Component getName() {
        ResourceLocation key = EntityType.getKey(type);
        return Component.translatable("entity." + key.getNamespace() + "." + key.getPath());
    }

    public Level level() { return level; }
    protected void setLevel(Level level) { this.level = level; }
    public MinecraftServer getServer() { return level.getServer(); }
    public DamageSources damageSources() { return level.damageSources(); }
    public RandomSource getRandom() { return random; }

    public CompoundTag getPersistentData() { return persistentData == null ? persistentData = new CompoundTag() : persistentData; }

    public void sendSystemMessage(Component message) {}

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getEyeY() { return getY() + getBbHeight() * 0.85; }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public BlockPos blockPosition() { return BlockPos.containing(getX(), getY(), getZ()); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        // Every passenger is moved along at once, to this entity's height above it. The game's
        // setPos moves only this entity and places riders later, during ticking.
        for (Entity p : passengers) p.setPos(x, y + getBbHeight(), z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        setXRot(xRot);
    }

    public void moveTo(double x, double y, double z) { setPos(x, y, z); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = Math.max(-90f, Math.min(90f, xRot)); }

    public AABB getBoundingBox() {
        double r = type.getWidth() / 2;
        return new AABB(getX() - r, getY(), getZ() - r, getX() + r, getY() + getBbHeight(), getZ() + r);
    }

    public float getBbHeight() { return type.getHeight(); }
    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }
    public boolean onGround() { return onGround; }

    protected boolean isSolidAt(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return !state.isAir() && state.getFluidState().isEmpty();
    }

    /**
     * Any fluid at the block position counts, lava included, and it is checked live. The game
     * reads a flag that is updated each tick, for water only.
     */
    public boolean isInWater() { return !level.getBlockState(blockPosition()).getFluidState().isEmpty(); }
    private int remainingFireTicks;
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    /**
     * Only a removed entity is invulnerable here. The game also checks the invulnerable flag and
     * damage-type rules.
     */
    public boolean isInvulnerableTo(DamageSource source) { return removed; }
    public boolean isPickable() { return false; }
    public boolean hurt(DamageSource source, float amount) { return false; }

    public void tick() {
        if (vehicle != null && vehicle.removed) stopRiding();
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
        // Ground contact comes only from whether the block just below the feet is non-air and has
        // no fluid, not from collision during movement as in the game.
        onGround = isSolidAt(BlockPos.containing(getX(), getY() - 1.0E-3, getZ()));
    }

    /**
     * The force flag is ignored and no rideability checks run. The game skips those checks only
     * when force is true.
     */
    public boolean startRiding(Entity vehicle, boolean force) {
        for (Entity v = vehicle; v != null; v = v.vehicle) if (v == this) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.setPos(vehicle.getX(), vehicle.getY(), vehicle.getZ());
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    public boolean isVehicle() { return !passengers.isEmpty(); }
    public Entity getVehicle() { return vehicle; }

    public Stream<Entity> getSelfAndPassengers() {
        return Stream.concat(Stream.of(this), passengers.stream().flatMap(Entity::getSelfAndPassengers));
    }

    public void remove(RemovalReason reason) {
        if (removed) return;
        removed = true;
        stopRiding();
        for (Entity p : List.copyOf(passengers)) p.stopRiding();
        // The reason is not stored, and every reason dismounts this entity. The game dismounts it
        // only for reasons that destroy it.
        if (level instanceof ServerLevel serverLevel) serverLevel.entityRemoved(this);
    }

    public void discard() { remove(RemovalReason.DISCARDED); }
    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }
    public boolean save(CompoundTag tag) { return vehicle == null && saveAsPassenger(tag); }

    public boolean saveAsPassenger(CompoundTag tag) {
        if (removed || !type.canSerialize()) return false;
        tag.putString("id", EntityType.getKey(type).toString());
        saveWithoutId(tag);
        return true;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        Vec3 m = deltaMovement;
        tag.put("Pos", list(DoubleTag.valueOf(getX()), DoubleTag.valueOf(getY()), DoubleTag.valueOf(getZ())));
        tag.put("Motion", list(DoubleTag.valueOf(m.x), DoubleTag.valueOf(m.y), DoubleTag.valueOf(m.z)));
        tag.put("Rotation", list(FloatTag.valueOf(yRot), FloatTag.valueOf(xRot)));
        tag.putUUID("UUID", uuid);
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        ListTag list = new ListTag();
        for (Entity p : passengers) {
            CompoundTag pt = new CompoundTag();
            if (p.saveAsPassenger(pt)) list.add(pt);
        }
        if (!list.isEmpty()) tag.put("Passengers", list);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
        ListTag rot = tag.getList("Rotation", Tag.TAG_FLOAT);
        setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        moveTo(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2), rot.getFloat(0), rot.getFloat(1));
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        persistentData = tag.contains("NeoForgeData") ? tag.getCompound("NeoForgeData").copy() : null;
        readAdditionalSaveData(tag);
    }

    private static ListTag list(Tag... values) {
        ListTag list = new ListTag();
        list.addAll(List.of(values));
        return list;
    }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }
}
