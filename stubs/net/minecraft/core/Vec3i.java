// Stand-in for Minecraft 1.20.1's Vec3i.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    private final int x, y, z;

    public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public int m_123341_() { return x; }
    public int getX() { return x; }
    public int m_123342_() { return y; }
    public int getY() { return y; }
    public int m_123343_() { return z; }
    public int getZ() { return z; }
    public double m_123331_(Vec3i o) { return sq(x - o.x, y - o.y, z - o.z); }
    public double distSqr(Vec3i o) { return m_123331_(o); }
    public double m_203193_(Position p) { return sq(x + 0.5 - p.x(), y + 0.5 - p.y(), z + 0.5 - p.z()); }
    private static double sq(double dx, double dy, double dz) { return dx * dx + dy * dy + dz * dz; }
    @Override public boolean equals(Object o) { return this == o || o instanceof Vec3i v && x == v.x && y == v.y && z == v.z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public int compareTo(Vec3i o) { return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x); }
    @Override public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
