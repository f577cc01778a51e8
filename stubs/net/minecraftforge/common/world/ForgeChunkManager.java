// Stand-in for Forge 47's ForgeChunkManager: tickets per level.
package net.minecraftforge.common.world;

import java.util.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Unlike Forge, tickets are only kept in an in-memory set per level, and no chunk is actually
 * loaded or kept loaded.
 */
public final class ForgeChunkManager {
    public record Ticket(String modId, Object owner, int chunkX, int chunkZ, boolean ticking) {
        @Override public String toString() { return modId + " " + chunkX + "," + chunkZ + (ticking ? " ticking" : "") + " owner " + owner; }
    }
    private static final Map<ServerLevel, Set<Ticket>> FORCED = new HashMap<>();

    public static boolean forceChunk(ServerLevel level, String modId, UUID owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        Set<Ticket> set = FORCED.computeIfAbsent(level, l -> new LinkedHashSet<>());
        Ticket t = new Ticket(modId, owner, chunkX, chunkZ, ticking);
        return add ? set.add(t) : set.remove(t);
    }
    public static boolean forceChunk(ServerLevel level, String modId, Entity owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        return forceChunk(level, modId, owner.m_20148_(), chunkX, chunkZ, add, ticking);
    }
    public static List<Ticket> getForcedChunks(ServerLevel level) { return List.copyOf(FORCED.getOrDefault(level, Set.of())); }
}
