// Stand-in for Minecraft 1.20.1's CompoundTag: missing keys read as defaults.
package net.minecraft.nbt;

import java.io.*;
import java.util.*;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    public Tag m_128365_(String k, Tag v) { return tags.put(k, Objects.requireNonNull(v)); }
    public void m_128344_(String k, byte v) { m_128365_(k, new NumericTag(1, v)); }
    public void m_128376_(String k, short v) { m_128365_(k, new NumericTag(2, v)); }
    public void m_128405_(String k, int v) { m_128365_(k, new NumericTag(3, v)); }
    public void m_128356_(String k, long v) { m_128365_(k, new NumericTag(4, v)); }
    public void m_128350_(String k, float v) { m_128365_(k, FloatTag.m_128566_(v)); }
    public void m_128347_(String k, double v) { m_128365_(k, DoubleTag.m_128500_(v)); }
    public void m_128359_(String k, String v) { m_128365_(k, StringTag.m_129297_(v)); }
    public void m_128379_(String k, boolean v) { m_128344_(k, (byte) (v ? 1 : 0)); }
    public void m_128362_(String k, UUID v) { m_128365_(k, NbtUtils.m_129226_(v)); }
    public void putLongArray(String k, long[] v) { m_128365_(k, new LongArrayTag(v)); }
    public boolean m_128441_(String k) { return tags.containsKey(k); }
    private NumericTag num(String k) { return tags.get(k) instanceof NumericTag n ? n : new NumericTag(1, 0); }
    public int m_128451_(String k) { return num(k).m_7047_(); }
    public long m_128454_(String k) { return num(k).m_7046_(); }
    public float m_128457_(String k) { return num(k).m_7057_(); }
    public double m_128459_(String k) { return num(k).m_7061_(); }
    public boolean m_128471_(String k) { return num(k).m_7063_() != 0; }
    public String m_128461_(String k) { return tags.get(k) instanceof StringTag s ? s.m_7916_() : ""; }
    public boolean m_128403_(String k) { return tags.get(k) instanceof IntArrayTag a && a.m_128648_().length == 4; }
    public UUID m_128342_(String k) { return NbtUtils.m_129233_(tags.get(k)); }
    public long[] getLongArray(String k) { return tags.get(k) instanceof LongArrayTag a ? a.m_128851_() : new long[0]; }
    public CompoundTag m_128469_(String k) { return tags.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag m_128437_(String k, int type) { return tags.get(k) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type) ? l : new ListTag(); }
    public void m_128473_(String k) { tags.remove(k); }
    public boolean m_128456_() { return tags.isEmpty(); }

    @Override public byte m_7060_() { return 10; }
    @Override public CompoundTag m_6426_() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.tags.put(k, v.m_6426_())); return c; }
    @Override public void m_6434_(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().m_6434_(out);
        }
        out.writeByte(0);
    }
    @Override public boolean equals(Object o) { return this == o || o instanceof CompoundTag c && tags.equals(c.tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() {
        StringJoiner j = new StringJoiner(",", "{", "}");
        for (String k : new TreeSet<>(tags.keySet())) j.add((k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.quote(k)) + ":" + tags.get(k));
        return j.toString();
    }
}
