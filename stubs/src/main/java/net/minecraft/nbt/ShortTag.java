// Stand-in for Minecraft's ShortTag.
package net.minecraft.nbt;

public final class ShortTag extends NumericTag {
    private ShortTag(short data) { super(data, TAG_SHORT); }
    /**
     * No instance cache, unlike Minecraft.
     */
    public static ShortTag valueOf(short data) { return new ShortTag(data); }
}
