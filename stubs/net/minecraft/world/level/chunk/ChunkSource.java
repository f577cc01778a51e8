// Stand-in for Minecraft 1.20.1's ChunkSource: which chunks a level has loaded.
package net.minecraft.world.level.chunk;

public abstract class ChunkSource {
    public LevelChunk getChunkNow(int x, int z) { return null; }
    public boolean hasChunk(int x, int z) { return getChunkNow(x, z) != null; }
}
