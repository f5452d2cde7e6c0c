// Stand-in for Minecraft's NonNullList: a fixed-size list that clears to a default.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;

public class NonNullList<E> extends AbstractList<E> {
    private final Object[] items;
    private final E defaultValue;

    protected NonNullList(int size, E defaultValue) {
        this.items = new Object[size];
        this.defaultValue = defaultValue;
        clear();
    }

    /**
     * Null defaults pass here; Minecraft rejects them.
     */
    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        return new NonNullList<>(size, defaultValue);
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int i) { return (E) items[i]; }

    /**
     * Accepts null; Minecraft's set throws NullPointerException.
     */
    @Override
    public E set(int i, E value) {
        E old = get(i);
        items[i] = value;
        return old;
    }

    @Override
    public int size() { return items.length; }

    @Override
    public void clear() { Arrays.fill(items, defaultValue); }
}
