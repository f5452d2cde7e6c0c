// Stand-in for Minecraft's ByteTag.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private ByteTag(byte data) { super(data, TAG_BYTE); }
    /**
     * No instance cache, unlike Minecraft.
     */
    public static ByteTag valueOf(byte data) { return new ByteTag(data); }
}
