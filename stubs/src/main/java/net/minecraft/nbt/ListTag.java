// Stand-in for Minecraft's net.minecraft.nbt.ListTag: an ordered list of tags of one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;
    private byte type;

    public ListTag() {
        this(new ArrayList<>(), TAG_END);
    }

    ListTag(List<Tag> list, byte type) {
        this.list = list;
        this.type = type;
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    public byte getElementType() {
        return type;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? TAG_END : type);
        out.writeInt(list.size());
        for (Tag t : list) {
            t.write(out);
        }
    }

    private boolean accepts(Tag t) {
        if (t.getId() == TAG_END) {
            return false;
        }
        if (type == TAG_END || list.isEmpty()) {
            type = t.getId();
            return true;
        }
        return type == t.getId();
    }

    @Override
    public Tag get(int i) {
        return list.get(i);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag set(int i, Tag t) {
        if (!accepts(t)) {
            throw new UnsupportedOperationException("Trying to add tag of type " + t.getId() + " to list of " + type);
        }
        return list.set(i, t);
    }

    @Override
    public void add(int i, Tag t) {
        if (!accepts(t)) {
            throw new UnsupportedOperationException("Trying to add tag of type " + t.getId() + " to list of " + type);
        }
        list.add(i, t);
    }

    @Override
    public Tag remove(int i) {
        return list.remove(i);
    }

    private Tag at(int i) {
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    public CompoundTag getCompound(int i) {
        return at(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public int getInt(int i) {
        return at(i) instanceof IntTag t ? t.getAsInt() : 0;
    }

    public double getDouble(int i) {
        return at(i) instanceof DoubleTag t ? t.getAsDouble() : 0D;
    }

    public float getFloat(int i) {
        return at(i) instanceof FloatTag t ? t.getAsFloat() : 0F;
    }

    public String getString(int i) {
        Tag t = at(i);
        return t == null ? "" : t.getAsString();
    }

    @Override
    public ListTag copy() {
        List<Tag> l = new ArrayList<>(list.size());
        for (Tag t : list) {
            l.add(t.copy());
        }
        return new ListTag(l, type);
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof ListTag l && l.list.equals(list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            sb.append(i == 0 ? "" : ",").append(list.get(i));
        }
        return sb.append(']').toString();
    }
}
