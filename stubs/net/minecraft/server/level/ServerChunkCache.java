// Stand-in for Minecraft 1.20.1's ServerChunkCache: which chunks are loaded (near players, forced) and entity-ticking.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.*;
import net.minecraftforge.common.world.ForgeChunkManager;

public class ServerChunkCache extends ChunkSource {
    private final ServerLevel level;
    private final ThreadedLevelLightEngine lightEngine = new ThreadedLevelLightEngine();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Set<Long> temporary = new HashSet<>();
    private Set<Long> loaded, ticking;

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    // Once per level tick: chunks loaded only by a lookup are unloaded again, the loaded set is recomputed.
    void tick() {
        temporary.clear();
        loaded = null;
        compute();
        chunks.keySet().retainAll(loaded);
    }

    void invalidate() { loaded = null; }

    private void compute() {
        if (loaded != null) return;
        loaded = new HashSet<>();
        ticking = new HashSet<>();
        int view = level.m_7654_().m_6846_().getViewDistance();
        for (ServerPlayer p : level.m_6907_()) {
            ChunkPos c = p.m_146902_();
            square(c.x, c.z, view, loaded);
            // Entity ticking uses the view distance here, where the game uses the separate
            // simulation distance.
            square(c.x, c.z, view, ticking);
        }
        for (ForgeChunkManager.Ticket t : ForgeChunkManager.getForcedChunks(level)) {
            square(t.chunkX(), t.chunkZ(), 2, loaded);
            ticking.add(ChunkPos.asLong(t.chunkX(), t.chunkZ()));
        }
    }

    private static void square(int x, int z, int r, Set<Long> into) {
        for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) into.add(ChunkPos.asLong(x + dx, z + dz));
    }

    boolean entityTicking(Entity e) {
        compute();
        return ticking.contains(ChunkPos.asLong(e.m_146903_() >> 4, e.m_146907_() >> 4));
    }

    @Override public boolean hasChunk(int x, int z) {
        long key = ChunkPos.asLong(x, z);
        compute();
        return temporary.contains(key) || loaded.contains(key);
    }

    @Override public LevelChunk getChunkNow(int x, int z) {
        return hasChunk(x, z) ? chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk()) : null;
    }

    public LevelChunk getChunk(int x, int z, boolean load) {
        if (load) temporary.add(ChunkPos.asLong(x, z));
        return getChunkNow(x, z);
    }

    public ThreadedLevelLightEngine getLightEngine() { return lightEngine; }
}
