/*
 * Force-loads the chunks around one entity and keeps that set in step with where the entity is.
 * update works out the wanted chunks: the 3x3 around the entity when active, none otherwise. It
 * forces the new ones, releases those no longer wanted, and then records the wanted set as held.
 * save and load persist the held set, so after a reload the next update can release the chunks it
 * still holds.
 */
package jp.soldemex.tosochu.game;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.common.world.ForgeChunkManager;

/** Force-loads the 3x3 chunks around one entity and saves which chunks are held. */
public final class EntityChunkLease {
    private final Set<Long> held = new HashSet<>();

    /**
     * Does nothing outside a server level; passing active as false releases every held chunk.
     */
    public void update(Entity entity, boolean active) {
        if (!(entity.level() instanceof ServerLevel world)) return;
        Set<Long> wanted = new HashSet<>();
        if (active) {
            ChunkPos center = entity.chunkPosition();
            for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++)
                wanted.add(ChunkPos.asLong(center.x + x, center.z + z));
        }
        for (long pos : wanted) if (!held.contains(pos)) force(world, entity, pos, true);
        for (long pos : held) if (!wanted.contains(pos)) force(world, entity, pos, false);
        held.clear();
        held.addAll(wanted);
    }

    /**
     * Adds or removes a ticking ticket under the mod ID, owned by the entity, for one chunk.
     */
    private static void force(ServerLevel world, Entity entity, long pos, boolean forced) {
        ForgeChunkManager.forceChunk(world, "tosochu", entity, ChunkPos.getX(pos),
                ChunkPos.getZ(pos), forced, true);
    }

    public void save(CompoundTag tag) {
        tag.putLongArray("ChunkLease", held.stream().mapToLong(Long::longValue).toArray());
    }

    public void load(CompoundTag tag) {
        held.clear();
        for (long pos : tag.getLongArray("ChunkLease")) held.add(pos);
    }
}
