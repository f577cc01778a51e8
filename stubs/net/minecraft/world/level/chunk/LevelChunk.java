// Stand-in for Minecraft 1.20.1's LevelChunk: a loaded 16x16 column of a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.*;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) { this.level = level; this.pos = pos; }

    public ChunkPos getPos() { return pos; }
    @Override public String toString() { return "LevelChunk" + pos + " " + level; }
}
