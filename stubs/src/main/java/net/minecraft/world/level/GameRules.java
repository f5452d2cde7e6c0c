// Stand-in for Minecraft's net.minecraft.world.level.GameRules: the registered rule keys and one world's rule values.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    private static final Map<Key<?>, Type<?>> GAME_RULE_TYPES = new LinkedHashMap<>();

    public static final Key<BooleanValue> RULE_DOMOBSPAWNING = register("doMobSpawning", Category.SPAWNING, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_WEATHER_CYCLE = register("doWeatherCycle", Category.UPDATES, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_DAYLIGHT = register("doDaylightCycle", Category.UPDATES, BooleanValue.create(true));
    public static final Key<IntegerValue> RULE_RANDOMTICKING = register("randomTickSpeed", Category.UPDATES, IntegerValue.create(3));

    private final Map<Key<?>, Value<?>> rules = new HashMap<>();
    // Values read from a tag for rules not registered yet; applied when the rule is first asked for.
    private final Map<String, String> unread = new HashMap<>();

    public static synchronized <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        for (Key<?> k : GAME_RULE_TYPES.keySet()) {
            if (k.getId().equals(name)) throw new IllegalStateException("Duplicate game rule registration for " + name);
        }
        GAME_RULE_TYPES.put(key, type);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> {
            Type<T> type = (Type<T>) GAME_RULE_TYPES.get(k);
            if (type == null) throw new IllegalArgumentException("Unknown game rule " + k.getId());
            T value = type.factory.apply(type);
            String raw = unread.remove(k.getId());
            if (raw != null) value.deserialize(raw);
            return value;
        });
    }

    public boolean getBoolean(Key<BooleanValue> key) {
        return getRule(key).get();
    }

    public int getInt(Key<IntegerValue> key) {
        return getRule(key).get();
    }

    public CompoundTag createTag() {
        CompoundTag tag = new CompoundTag();
        unread.forEach(tag::putString);
        for (Key<?> key : GAME_RULE_TYPES.keySet()) tag.putString(key.getId(), rawRule(key).serialize());
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Value<?> rawRule(Key<?> key) {
        return getRule((Key) key);
    }

    /** Stand-in for the level.dat reading: every rule value is stored as a string. */
    public void loadFrom(CompoundTag tag) {
        for (String name : tag.getAllKeys()) {
            Value<?> existing = null;
            for (Map.Entry<Key<?>, Value<?>> e : rules.entrySet()) {
                if (e.getKey().getId().equals(name)) existing = e.getValue();
            }
            if (existing != null) existing.deserialize(tag.getString(name));
            else unread.put(name, tag.getString(name));
        }
    }

    public enum Category { PLAYER, MOBS, SPAWNING, DROPS, UPDATES, CHAT, MISC }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Category category;

        public Key(String id, Category category) {
            this.id = id;
            this.category = category;
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public static class Type<T extends Value<T>> {
        final Function<Type<T>, T> factory;

        Type(Function<Type<T>, T> factory) {
            this.factory = factory;
        }
    }

    public abstract static class Value<T extends Value<T>> {
        protected final Type<T> type;

        protected Value(Type<T> type) {
            this.type = type;
        }

        protected abstract void deserialize(String value);

        public abstract String serialize();

        @Override
        public String toString() {
            return serialize();
        }
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        public BooleanValue(Type<BooleanValue> type, boolean value) {
            super(type);
            this.value = value;
        }

        public static Type<BooleanValue> create(boolean defaultValue) {
            return new Type<>(t -> new BooleanValue(t, defaultValue));
        }

        public boolean get() {
            return value;
        }

        public void set(boolean value, MinecraftServer server) {
            this.value = value;
        }

        @Override
        protected void deserialize(String raw) {
            value = Boolean.parseBoolean(raw);
        }

        @Override
        public String serialize() {
            return Boolean.toString(value);
        }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        public IntegerValue(Type<IntegerValue> type, int value) {
            super(type);
            this.value = value;
        }

        public static Type<IntegerValue> create(int defaultValue) {
            return new Type<>(t -> new IntegerValue(t, defaultValue));
        }

        public int get() {
            return value;
        }

        public void set(int value, MinecraftServer server) {
            this.value = value;
        }

        @Override
        protected void deserialize(String raw) {
            try {
                value = Integer.parseInt(raw);
            } catch (NumberFormatException ignored) {
                // a malformed value keeps the current one
            }
        }

        @Override
        public String serialize() {
            return Integer.toString(value);
        }
    }
}
