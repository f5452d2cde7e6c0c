// Stand-in for Minecraft's NumericTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public abstract class NumericTag implements Tag {
    private final Number data;
    private final byte id;

    NumericTag(Number data, byte id) {
        this.data = data;
        this.id = id;
    }

    public Number getAsNumber() { return data; }

    @Override
    public byte getId() { return id; }

    @Override
    public Tag copy() { return this; }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte(data.byteValue());
            case TAG_SHORT -> out.writeShort(data.shortValue());
            case TAG_INT -> out.writeInt(data.intValue());
            case TAG_LONG -> out.writeLong(data.longValue());
            case TAG_FLOAT -> out.writeFloat(data.floatValue());
            default -> out.writeDouble(data.doubleValue());
        }
    }

    @Override
    public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.data.equals(data); }

    @Override
    public int hashCode() { return data.hashCode(); }

    /**
     * Prints the bare number, without Minecraft's SNBT suffixes such as b, s, L, f or d.
     */
    @Override
    public String toString() { return data.toString(); }
}
