// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Accepts tags of different types in one list, while Minecraft's ListTag rejects a tag whose type
 * differs from the list's element type.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte getId() { return TAG_LIST; }

    public byte getElementType() { return isEmpty() ? TAG_END : get(0).getId(); }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(getElementType());
        out.writeInt(size());
        for (Tag t : this) t.write(out);
    }

    private Tag at(int i) { return i >= 0 && i < size() ? get(i) : null; }
    public CompoundTag getCompound(int i) { return at(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public double getDouble(int i) { return at(i) instanceof DoubleTag t ? t.getAsNumber().doubleValue() : 0; }
    public float getFloat(int i) { return at(i) instanceof FloatTag t ? t.getAsNumber().floatValue() : 0; }
    public String getString(int i) { return at(i) instanceof StringTag t ? t.getAsString() : ""; }

    @Override
    public ListTag copy() {
        ListTag l = new ListTag();
        for (Tag t : this) l.add(t.copy());
        return l;
    }
}
