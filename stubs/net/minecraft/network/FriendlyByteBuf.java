// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: a Netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.*;
import java.io.*;
import net.minecraft.nbt.*;

public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }
    public void writeBoolean(boolean v) { buf.writeBoolean(v); }
    public boolean readBoolean() { return buf.readBoolean(); }
    public void writeByte(int v) { buf.writeByte(v); }
    public byte readByte() { return buf.readByte(); }
    public void writeInt(int v) { buf.writeInt(v); }
    public int readInt() { return buf.readInt(); }
    public void writeFloat(float v) { buf.writeFloat(v); }
    public float readFloat() { return buf.readFloat(); }
    public void writeDouble(double v) { buf.writeDouble(v); }
    public double readDouble() { return buf.readDouble(); }
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & -128) != 0) { buf.writeByte(v & 127 | 128); v >>>= 7; }
        buf.writeByte(v);
        return this;
    }
    public int m_130242_() {
        int v = 0, shift = 0;
        byte b;
        do {
            if (shift > 28) throw new RuntimeException("VarInt too big");
            b = buf.readByte();
            v |= (b & 127) << shift;
            shift += 7;
        } while ((b & 128) != 0);
        return v;
    }
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        try { if (tag == null) buf.writeByte(0); else NbtIo.writeUnnamedTag(tag, new ByteBufOutputStream(buf)); } catch (IOException e) { throw new UncheckedIOException(e); }
        return this;
    }
    public CompoundTag m_130260_() {
        // Reads with no size limit here, and a root that is not a compound fails with
        // ClassCastException; Minecraft's readNbt counts bytes against a fixed limit and rejects a
        // non-compound root with its own error.
        try { return (CompoundTag) NbtIo.readUnnamedTag(new ByteBufInputStream(buf)); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
