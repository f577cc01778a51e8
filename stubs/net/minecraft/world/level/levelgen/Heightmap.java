// Stand-in for Minecraft 1.20.1's Heightmap: the kinds of surface height a level answers.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { MOTION_BLOCKING_NO_LEAVES }
}
