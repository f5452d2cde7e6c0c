// Stand-in for Minecraft's GameRules.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    private static final Map<String, Type<?>> TYPES = new LinkedHashMap<>();
    public static final Key<BooleanValue> RULE_DOMOBSPAWNING = register("doMobSpawning", Category.SPAWNING, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_WEATHER_CYCLE = register("doWeatherCycle", Category.UPDATES, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_DAYLIGHT = register("doDaylightCycle", Category.UPDATES, BooleanValue.create(true));
    public static final Key<IntegerValue> RULE_RANDOMTICKING = register("randomTickSpeed", Category.UPDATES, IntegerValue.create(3));

    private final Map<String, Value<?>> rules = new HashMap<>();

    /**
     * A repeated name replaces the earlier type here; Minecraft's register throws on a duplicate
     * registration.
     */
    public static <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        TYPES.put(name, type);
        return new Key<>(name);
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) { return (T) rule(key.id()); }
    private Value<?> rule(String id) { return rules.computeIfAbsent(id, k -> TYPES.get(k).factory().get()); }
    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }
    public int getInt(Key<IntegerValue> key) { return getRule(key).get(); }

    public CompoundTag createTag() {
        CompoundTag tag = new CompoundTag();
        for (String id : TYPES.keySet()) tag.putString(id, rule(id).raw);
        return tag;
    }

    public void loadFrom(CompoundTag tag) {
        for (String id : tag.getAllKeys()) if (TYPES.containsKey(id)) rule(id).raw = tag.getString(id);
    }

    public enum Category { PLAYER, SPAWNING, UPDATES }

    public record Key<T extends Value<T>>(String id) {}

    public record Type<T extends Value<T>>(Supplier<T> factory) {}

    public abstract static class Value<T extends Value<T>> {
        String raw;

        Value(Object value) { raw = String.valueOf(value); }
    }

    public static class BooleanValue extends Value<BooleanValue> {
        BooleanValue(boolean value) { super(value); }
        public static Type<BooleanValue> create(boolean value) { return new Type<>(() -> new BooleanValue(value)); }
        public boolean get() { return Boolean.parseBoolean(raw); }
        /**
         * Ignores the server; Minecraft's set also runs the rule's change callback.
         */
        public void set(boolean value, MinecraftServer server) { raw = String.valueOf(value); }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        IntegerValue(int value) { super(value); }
        public static Type<IntegerValue> create(int value) { return new Type<>(() -> new IntegerValue(value)); }
        /**
         * Parses the raw string on each call, so a non-numeric loaded value throws here;
         * Minecraft's integer rule stores 0 when loading such a value.
         */
        public int get() { return Integer.parseInt(raw); }
        public void set(int value, MinecraftServer server) { raw = String.valueOf(value); }
    }
}
