// Stand-in for Minecraft's net.minecraft.util.StringRepresentable: a value with a stable serialized name.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
