// Stand-in for Minecraft 1.20.1's ClientChunkCache: the client's chunks (those of the mirrored level); no view distance to centre.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.*;

public class ClientChunkCache extends ChunkSource {
    private final ServerLevel level;

    public ClientChunkCache(ServerLevel level) { this.level = level; }

    public LevelChunk getChunkNow(int x, int z) { return level.m_7726_().getChunkNow(x, z); }

    public void m_104459_(int x, int z) {}
}
