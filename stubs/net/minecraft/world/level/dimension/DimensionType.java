// Stand-in for Minecraft 1.20.1's DimensionType: a dimension's roof and build height.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean f_63856_, int minY, int height) {
}
