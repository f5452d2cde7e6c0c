// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.living.*;

public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", Builder.of(LightningBolt::new, MobCategory.MISC).noSave().sized(0, 0));
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Builder.of(Zombie::new, MobCategory.MONSTER).sized(0.6f, 1.95f));
    public static final EntityType<Wolf> WOLF = register("wolf", Builder.of(Wolf::new, MobCategory.CREATURE).sized(0.6f, 0.85f));
    public static final EntityType<Cat> CAT = register("cat", Builder.of(Cat::new, MobCategory.CREATURE).sized(0.6f, 0.7f));
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>of((t, l) -> null, MobCategory.MISC).noSave());
    private EntityFactory<T> factory;
    private float width = 0.6f, height = 1.8f;
    private boolean serialize = true;

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), builder.build(name));
    }

    public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }

    public static Entity loadEntityRecursive(CompoundTag tag, Level level, Function<Entity, Entity> onLoaded) {
        Entity e = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(tag.getString("id"))).map(t -> t.create(level)).orElse(null);
        if (e == null) return null;
        e.load(tag);
        e = onLoaded.apply(e);
        ListTag passengers = tag.getList("Passengers", Tag.TAG_COMPOUND);
        for (int i = 0; e != null && i < passengers.size(); i++) {
            Entity passenger = loadEntityRecursive(passengers.getCompound(i), level, onLoaded);
            if (passenger != null) passenger.startRiding(e, true);
        }
        return e;
    }

    public T create(Level level) { return factory.create(this, level); }

    /**
     * Spawns facing yaw 0. For a mob, it only posts the spawn event. The game picks a random yaw
     * and runs the mob's finalizeSpawn.
     */
    public T spawn(ServerLevel level, BlockPos pos, MobSpawnType spawnType) {
        T e = create(level);
        e.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
        if (e instanceof Mob mob) {
            FinalizeSpawnEvent event = NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob, level, e.getX(), e.getY(), e.getZ(), spawnType));
            if (event.isSpawnCancelled() || event.isCanceled()) return null;
        }
        level.addFreshEntity(e);
        return e;
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public boolean canSerialize() { return serialize; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityType<T> type = new EntityType<>();

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            Builder<T> b = new Builder<>();
            b.type.factory = factory;
            return b;
        }

        public Builder<T> sized(float width, float height) {
            type.width = width;
            type.height = height;
            return this;
        }

        public Builder<T> noSave() {
            type.serialize = false;
            return this;
        }

        /**
         * The range is dropped. The game stores it as the client tracking range.
         */
        public Builder<T> clientTrackingRange(int range) { return this; }
        public EntityType<T> build(String name) { return type; }
    }
}
