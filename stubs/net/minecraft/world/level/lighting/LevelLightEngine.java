// Stand-in for Minecraft 1.20.1's LevelLightEngine: only handed to chunk packets (no light is computed).
package net.minecraft.world.level.lighting;

public class LevelLightEngine {
}
