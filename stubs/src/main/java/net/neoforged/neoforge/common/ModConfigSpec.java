// Stand-in for NeoForge's ModConfigSpec: values kept in memory.
package net.neoforged.neoforge.common;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;


public class ModConfigSpec {
    public static class Builder {
        public Builder comment(String... comment) { return this; }

        public Builder push(String path) { return this; }

        public Builder pop() { return this; }

        public BooleanValue define(String path, boolean defaultValue) { return new BooleanValue(defaultValue); }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return new IntValue(defaultValue, o -> o >= min && o <= max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return new DoubleValue(defaultValue, o -> o >= min && o <= max);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return new ConfigValue<>(defaultValue, l -> l.stream().allMatch(elementValidator));
        }

        /**
         * The spec built here holds no values and no paths.
         */
        public ModConfigSpec build() { return new ModConfigSpec(); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private final Predicate<T> valid;
        private T value;

        ConfigValue(T defaultValue, Predicate<T> valid) {
            this.defaultValue = value = defaultValue;
            this.valid = valid;
        }

        @Override
        public T get() { return value != null && valid.test(value) ? value : defaultValue; }

        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) { super(defaultValue, b -> true); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue, Predicate<Integer> valid) { super(defaultValue, valid); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue, Predicate<Double> valid) { super(defaultValue, valid); }
    }
}
