// Stand-in for Minecraft 1.20.1's ChunkPos: a chunk's x/z and its packed long form.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    /**
     * In Minecraft x and f_45578_ name one field, z and f_45579_ another; here they are separate
     * copies.
     */
    public final int x, z, f_45578_, f_45579_;

    public ChunkPos(int x, int z) { this.x = f_45578_ = x; this.z = f_45579_ = z; }
    public ChunkPos(BlockPos p) { this(p.m_123341_() >> 4, p.m_123343_() >> 4); }

    public static long asLong(int x, int z) { return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32); }
    public static int getX(long packed) { return (int) (packed & 0xFFFFFFFFL); }
    public static int getZ(long packed) { return (int) (packed >>> 32 & 0xFFFFFFFFL); }
    public long toLong() { return asLong(x, z); }

    @Override public boolean equals(Object o) { return o instanceof ChunkPos c && c.x == x && c.z == z; }
    @Override public int hashCode() { return 1664525 * x + 1013904223 ^ (1664525 * (z ^ -559038737) + 1013904223); }
    @Override public String toString() { return "[" + x + ", " + z + "]"; }
}
