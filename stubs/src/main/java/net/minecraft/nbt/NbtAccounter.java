// Stand-in for Minecraft's NbtAccounter (reads are not limited here).
package net.minecraft.nbt;

public class NbtAccounter {
    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }
}
