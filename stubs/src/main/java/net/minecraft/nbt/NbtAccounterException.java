// Stand-in for Minecraft's net.minecraft.nbt.NbtAccounterException: a tag read went over its limits.
package net.minecraft.nbt;

public class NbtAccounterException extends RuntimeException {
    public NbtAccounterException(String message) {
        super(message);
    }
}
