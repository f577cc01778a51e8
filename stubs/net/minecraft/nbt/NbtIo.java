// Stand-in for Minecraft 1.20.1's NbtIo: binary NBT.
package net.minecraft.nbt;

import java.io.*;

public class NbtIo {
    public static void writeUnnamedTag(Tag tag, DataOutput out) throws IOException {
        out.writeByte(tag.m_7060_());
        if (tag.m_7060_() != 0) { out.writeUTF(""); tag.m_6434_(out); }
    }
    public static Tag readUnnamedTag(DataInput in) throws IOException {
        byte type = in.readByte();
        // A type byte of 0 gives null here, where Minecraft's reader returns its end-tag instance.
        if (type == 0) return null;
        in.readUTF();
        return read(type, in);
    }
    static Tag read(byte type, DataInput in) throws IOException {
        return switch (type) {
            case 1 -> new NumericTag(1, in.readByte());
            case 2 -> new NumericTag(2, in.readShort());
            case 3 -> new NumericTag(3, in.readInt());
            case 4 -> new NumericTag(4, in.readLong());
            case 5 -> FloatTag.m_128566_(in.readFloat());
            case 6 -> DoubleTag.m_128500_(in.readDouble());
            case 8 -> StringTag.m_129297_(in.readUTF());
            case 9 -> { byte e = in.readByte(); int n = in.readInt(); ListTag l = new ListTag(); for (int i = 0; i < n; i++) l.add(read(e, in)); yield l; }
            case 10 -> { CompoundTag c = new CompoundTag(); for (byte t; (t = in.readByte()) != 0; ) { String k = in.readUTF(); c.m_128365_(k, read(t, in)); } yield c; }
            case 11 -> { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); yield new IntArrayTag(a); }
            case 12 -> { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); yield new LongArrayTag(a); }
            // Byte arrays (type 7) fail here with IOException, although Minecraft's reader
            // supports them; no nesting-depth limit is checked either, unlike Minecraft's limit of
            // 512.
            default -> throw new IOException("Unsupported NBT tag type " + type);
        };
    }
}
