// Stand-in for Minecraft's FloatTag.
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    private FloatTag(float data) { super(data, TAG_FLOAT); }
    /**
     * Unlike Minecraft, zero gets no shared instance.
     */
    public static FloatTag valueOf(float data) { return new FloatTag(data); }
}
