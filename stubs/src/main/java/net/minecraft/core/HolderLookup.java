// Stand-in for Minecraft's HolderLookup (only passed along here).
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
