// Stand-in for Minecraft 1.20.1's ListTag: a list of NBT values of one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    private void check(Tag tag) {
        if (type == 0 || list.isEmpty()) type = tag.m_7060_();
        else if (type != tag.m_7060_()) throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
    }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public void add(int i, Tag tag) { check(tag); list.add(i, tag); }
    @Override public Tag set(int i, Tag tag) { if (size() > 1) check(tag); else type = tag.m_7060_(); return list.set(i, tag); }
    @Override public Tag remove(int i) { return list.remove(i); }

    public byte m_7264_() { return list.isEmpty() ? 0 : type; }
    private Tag at(int i) { return i >= 0 && i < size() ? get(i) : null; }
    public CompoundTag m_128728_(int i) { return at(i) instanceof CompoundTag t ? t : new CompoundTag(); }
    public String m_128778_(int i) { Tag t = at(i); return t == null ? "" : t.m_7916_(); }
    public double m_128772_(int i) { return at(i) instanceof DoubleTag t ? t.m_7061_() : 0; }
    public float m_128775_(int i) { return at(i) instanceof FloatTag t ? t.m_7057_() : 0; }

    @Override public byte m_7060_() { return 9; }
    @Override public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }
    @Override public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(m_7264_());
        out.writeInt(list.size());
        for (Tag t : list) t.m_6434_(out);
    }
    @Override public String toString() { return "[" + String.join(",", list.stream().map(Object::toString).toList()) + "]"; }
}
