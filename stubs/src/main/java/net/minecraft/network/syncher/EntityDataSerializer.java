// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer: the kind of a synced value (no wire format here).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default T copy(T value) {
        return value;
    }
}
