// Stand-in for Minecraft 1.20.1's ListTag.
package net.minecraft.nbt;

import java.io.*;
import java.util.*;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    private void check(Tag t) {
        if (type == 0 || list.isEmpty()) type = t.m_7060_();
        else if (type != t.m_7060_()) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
    }
    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public void add(int i, Tag t) { check(t); list.add(i, t); }
    /**
     * Replacing the only element of a one-item list with a tag of another type retypes the list
     * here, while Minecraft's ListTag keeps its element type and throws
     * UnsupportedOperationException.
     */
    @Override public Tag set(int i, Tag t) { if (size() > 1) check(t); else type = t.m_7060_(); return list.set(i, t); }
    @Override public Tag remove(int i) { return list.remove(i); }
    public byte m_7264_() { return list.isEmpty() ? 0 : type; }
    private Tag at(int i) { return i >= 0 && i < size() ? get(i) : null; }
    public CompoundTag m_128728_(int i) { return at(i) instanceof CompoundTag t ? t : new CompoundTag(); }
    public String m_128778_(int i) { Tag t = at(i); return t == null ? "" : t.m_7916_(); }
    public double m_128772_(int i) { return at(i) instanceof DoubleTag t ? t.m_7061_() : 0; }
    public float m_128775_(int i) { return at(i) instanceof FloatTag t ? t.m_7057_() : 0; }

    @Override public byte m_7060_() { return 9; }
    @Override public ListTag m_6426_() { ListTag c = new ListTag(); for (Tag t : list) c.add(t.m_6426_()); return c; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeByte(m_7264_()); out.writeInt(list.size()); for (Tag t : list) t.m_6434_(out); }
    @Override public String toString() { return "[" + String.join(",", list.stream().map(Object::toString).toList()) + "]"; }
}
