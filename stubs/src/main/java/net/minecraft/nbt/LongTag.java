// Stand-in for Minecraft's LongTag.
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    private LongTag(long data) { super(data, TAG_LONG); }
    /**
     * No instance cache, unlike Minecraft.
     */
    public static LongTag valueOf(long data) { return new LongTag(data); }
}
