// Stand-in for Minecraft's EntityDataSerializer (no wire format here).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
