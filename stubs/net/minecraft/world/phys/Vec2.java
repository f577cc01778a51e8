// Stand-in for Minecraft 1.20.1's Vec2: a pair of floats (rotation of a command source).
package net.minecraft.world.phys;

public class Vec2 {
    public static final Vec2 ZERO = new Vec2(0, 0);
    public final float x, y;

    public Vec2(float x, float y) { this.x = x; this.y = y; }
}
