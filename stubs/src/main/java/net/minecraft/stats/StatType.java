// Stand-in for Minecraft's net.minecraft.stats.StatType: a family of stats keyed by value (custom stats are keyed by id).
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public StatType(String name) {
        this.name = name;
    }

    /** The one stat for this value, made on first use. */
    public Stat<T> get(T value) {
        synchronized (stats) {
            return stats.computeIfAbsent(value, v -> new Stat<>(this, v));
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
