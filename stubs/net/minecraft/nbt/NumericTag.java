// Stand-in for Minecraft 1.20.1's NumericTag (and Byte/Short/Int/LongTag).
package net.minecraft.nbt;

import java.io.*;

public class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    NumericTag(int id, Number value) { this.id = (byte) id; this.value = value; }
    @Override public byte m_7060_() { return id; }
    @Override public NumericTag m_6426_() { return this; }
    @Override public void m_6434_(DataOutput out) throws IOException {
        switch (id) {
            case 1 -> out.writeByte(value.byteValue());
            case 2 -> out.writeShort(value.shortValue());
            case 3 -> out.writeInt(value.intValue());
            case 4 -> out.writeLong(value.longValue());
            case 5 -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }
    public long m_7046_() { return value.longValue(); }
    /**
     * Float and double tags truncate here, so -1.5 reads -1; vanilla FloatTag and DoubleTag floor
     * it to -2.
     */
    public int m_7047_() { return value.intValue(); }
    public byte m_7063_() { return value.byteValue(); }
    public double m_7061_() { return value.doubleValue(); }
    public float m_7057_() { return value.floatValue(); }
    @Override public boolean equals(Object o) { return o instanceof NumericTag t && t.id == id && t.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return value + new String[]{"", "b", "s", "", "L", "f", "d"}[id]; }
}
