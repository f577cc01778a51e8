// Stand-in for Minecraft 1.20.1's CompoundTag: a string-keyed NBT map; missing keys read as defaults.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.*;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    public Tag m_128365_(String key, Tag value) { return tags.put(key, Objects.requireNonNull(value)); }
    public void m_128344_(String key, byte v) { m_128365_(key, new NumericTag(1, v)); }
    public void m_128376_(String key, short v) { m_128365_(key, new NumericTag(2, v)); }
    public void m_128405_(String key, int v) { m_128365_(key, new NumericTag(3, v)); }
    public void m_128356_(String key, long v) { m_128365_(key, new NumericTag(4, v)); }
    public void m_128350_(String key, float v) { m_128365_(key, FloatTag.m_128566_(v)); }
    public void m_128347_(String key, double v) { m_128365_(key, DoubleTag.m_128500_(v)); }
    public void m_128359_(String key, String v) { m_128365_(key, StringTag.m_129297_(v)); }
    public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); }
    public void m_128362_(String key, UUID v) { m_128365_(key, NbtUtils.m_129226_(v)); }
    public void putLongArray(String key, long[] v) { m_128365_(key, new LongArrayTag(v)); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }
    private NumericTag num(String key) { return tags.get(key) instanceof NumericTag n ? n : new NumericTag(1, 0); }
    public int m_128451_(String key) { return num(key).m_7047_(); }
    public long m_128454_(String key) { return num(key).m_7046_(); }
    public float m_128457_(String key) { return num(key).m_7057_(); }
    public double m_128459_(String key) { return num(key).m_7061_(); }
    public boolean m_128471_(String key) { return num(key).m_7063_() != 0; }
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }
    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag a && a.m_128648_().length == 4; }
    public UUID m_128342_(String key) { return NbtUtils.m_129233_(tags.get(key)); }
    public long[] getLongArray(String key) { return tags.get(key) instanceof LongArrayTag a ? a.m_128851_() : new long[0]; }
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag m_128437_(String key, int type) { return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type) ? l : new ListTag(); }
    public void m_128473_(String key) { tags.remove(key); }
    public boolean m_128456_() { return tags.isEmpty(); }

    @Override public byte m_7060_() { return 10; }
    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }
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
        for (String key : new TreeSet<>(tags.keySet())) j.add((key.matches("[A-Za-z0-9._+-]+") ? key : StringTag.quote(key)) + ":" + tags.get(key));
        return j.toString();
    }
}
