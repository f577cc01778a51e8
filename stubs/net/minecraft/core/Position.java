// Stand-in for Minecraft 1.20.1's Position: a point with x, y, z (Vec3 implements it).
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
