// Stand-in for Minecraft's DoubleTag.
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    private DoubleTag(double data) { super(data, TAG_DOUBLE); }
    /**
     * Unlike Minecraft, zero gets no shared instance.
     */
    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }
}
