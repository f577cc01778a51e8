// Stand-in for Minecraft 1.20.1's LevelChunk: a loaded 16x16 column of a level.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
