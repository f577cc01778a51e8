/*
 * Streams a small area around a remote camera position to one player while keeping that player's
 * own body in place. The constructor captures the anchor. While the camera view runs, anchor and
 * update hold the body still and keep a 3x3 chunk window plus up to 32 nearby living entities in
 * sync on the client, tracked in sentChunks and sentEntities. To leave the view, restore is called
 * once, and then restoreTick is called until it returns true. restoreTick only drains the queue
 * that restore fills, so restore must come first.
 */
package jp.soldemex.tosochu.game;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundForgetLevelChunkPacket;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundRotateHeadPacket;
import net.minecraft.network.protocol.game.ClientboundSetChunkCacheCenterPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Streams the chunks and entities around a drone camera to a player. */
public final class DroneViewStream {
    /**
     * Entity IDs this stream has spawned on the client. They are used to spawn each entity once
     * and to remove it when it drops out of view.
     */
    private final Set<Integer> sentEntities = new HashSet<>();
    /**
     * Packed chunk keys from ChunkPos.asLong that this stream has sent and not yet told the client
     * to forget.
     */
    private final Set<Long> sentChunks = new HashSet<>();
    /**
     * Player position captured at construction; anchor pulls the body back here.
     */
    private final Vec3 anchor;
    /**
     * Counts update calls and drives the periodic chunk resend and appearance sync. streamEntities
     * reads the value before update increments it.
     */
    private int refresh;
    /**
     * Chunk keys queued by restore, drained from the front by restoreTick.
     */
    private final Deque<Long> restoring = new ArrayDeque<>();

    public DroneViewStream(ServerPlayer player) {
        this.anchor = player.position();
    }

    /** Keep the actual player stationary at the anchor position. */
    public void anchor(ServerPlayer player) {
        // 0.04 is a squared distance, so the body is snapped back only after drifting more than
        // 0.2 blocks. Velocity is zeroed on every call either way.
        if (player.position().distanceToSqr(anchor) > 0.04) {
            player.setPos(anchor);
            // setPos moves the server-side copy; the teleport moves the client to match, keeping
            // its current rotation.
            player.connection.teleport(anchor.x, anchor.y, anchor.z,
                    player.getYRot(), player.getXRot());
        }
        player.setDeltaMovement(Vec3.ZERO);
    }

    /**
     * Chunks whose sendChunk returns false (not loaded yet) are not recorded and use no budget, so
     * they are retried on the next call.
     */
    public void update(ServerPlayer player, Vec3 camera) {
        // Send the remote chunk data incrementally (two new chunks per tick) instead of
        // bursting the whole area at once. The visible area fills in over a moment.
        ChunkPos center = new ChunkPos(BlockPos.containing(camera));
        // Centres the client's chunk window on the camera's chunk rather than the body's.
        player.connection.send(new ClientboundSetChunkCacheCenterPacket(center.x, center.z));
        // Keep a modest 3x3 remote preview alive without overfilling the client/server
        // ChunkMap.
        int budget = 2;
        Set<Long> wanted = new HashSet<>();
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) wanted.add(ChunkPos.asLong(center.x + dx, center.z + dz));
        // Iterates over a copy because sentChunks is modified inside the loop.
        for (long key : new HashSet<>(sentChunks)) if (!wanted.contains(key)) {
            player.connection.send(new ClientboundForgetLevelChunkPacket(ChunkPos.getX(key), ChunkPos.getZ(key)));
            sentChunks.remove(key);
        }
        for (long key : wanted) {
            if (sentChunks.contains(key) || budget <= 0) continue;
            if (sendChunk(player, key)) {
                sentChunks.add(key);
                budget--;
            }
        }
        streamEntities(player, camera);
        // Resend one retained chunk every fourth update so lighting and newly loaded
        // blocks refresh without re-sending every chunk.
        if (++refresh % 4 == 0 && !sentChunks.isEmpty()) {
            List<Long> keys = new ArrayList<>(sentChunks);
            // The index cycles through the retained chunks; with 9 retained, refresh 4, 8, 12 pick
            // indices 1, 2, 3. The list comes from a HashSet, so which chunk sits at each index is
            // not fixed.
            sendChunk(player, keys.get((refresh / 4) % keys.size()));
        }
    }

    private void streamEntities(ServerPlayer player, Vec3 camera) {
        // Box of 80 by 64 by 80 blocks around the camera, excluding the viewer and removed
        // entities, nearest first, capped at 32.
        List<LivingEntity> nearest = player.serverLevel()
                .getEntitiesOfClass(LivingEntity.class,
                        new AABB(camera.add(-40, -32, -40), camera.add(40, 32, 40)),
                        entity -> entity != player && !entity.isRemoved())
                .stream()
                .sorted(Comparator.comparingDouble(entity -> entity.position().distanceToSqr(camera)))
                .limit(32).toList();
        Set<Integer> visible = new HashSet<>();
        for (LivingEntity entity : nearest) {
            visible.add(entity.getId());
            // Set.add is true only for an ID not yet sent, so the spawn packet goes out once per
            // entity, while position and head rotation are sent on every call.
            if (sentEntities.add(entity.getId()))
                player.connection.send(entity.getAddEntityPacket());
            player.connection.send(new ClientboundTeleportEntityPacket(entity));
            // Converts head yaw from degrees to a byte angle, e.g. 90 degrees becomes 64.
            player.connection.send(new ClientboundRotateHeadPacket(entity,
                    (byte) (entity.getYHeadRot() * 256 / 360)));
            if (refresh % 4 == 0) syncAppearance(player, entity);
        }
        // Loops over a copy of the entities no longer in the nearest list. Each is removed from
        // the client only if it is gone or outside the player's normal tracking range, and is
        // dropped from sentEntities in all cases.
        for (int id : new HashSet<>(sentEntities)) {
            if (visible.contains(id)) continue;
            Entity lost = player.serverLevel().getEntity(id);
            if (lost == null || !naturallyVisible(player, lost))
                player.connection.send(new ClientboundRemoveEntitiesPacket(id));
            sentEntities.remove(id);
        }
    }

    /**
     * Tests a horizontal square around the body, ignoring height. Its half-width is the smaller of
     * the entity type's tracking range and the server view distance, in chunks, times 16; range 10
     * and view distance 8 give 128 blocks.
     */
    private static boolean naturallyVisible(ServerPlayer player, Entity entity) {
        int trackingChunks = Math.min(entity.getType().clientTrackingRange(),
                player.server.getPlayerList().getViewDistance());
        Vec3 delta = entity.position().subtract(player.position());
        return Math.max(Math.abs(delta.x), Math.abs(delta.z)) <= trackingChunks * 16;
    }

    /**
     * Sends every synced data value (skipped if packAll returns null) and a copy of every
     * equipment slot, so the client's view of the entity matches the server.
     */
    private static void syncAppearance(ServerPlayer player, LivingEntity entity) {
        List<SynchedEntityData.DataValue<?>> data =
                entity.getEntityData().packAll();
        if (data != null) player.connection.send(
                new ClientboundSetEntityDataPacket(entity.getId(), data));
        List<Pair<EquipmentSlot, ItemStack>> gear =
                new ArrayList<>();
        for (var slot : EquipmentSlot.values())
            gear.add(Pair.of(slot, entity.getItemBySlot(slot).copy()));
        player.connection.send(new ClientboundSetEquipmentPacket(entity.getId(), gear));
    }

    /**
     * getChunkNow only returns a chunk that is already loaded, so nothing is loaded here. It
     * returns false otherwise, and callers count only true results against their budget.
     */
    private static boolean sendChunk(ServerPlayer player, long key) {
        ServerChunkCache chunks = player.serverLevel().getChunkSource();
        LevelChunk chunk = chunks.getChunkNow(ChunkPos.getX(key), ChunkPos.getZ(key));
        if (chunk == null) return false;
        player.connection.send(new ClientboundLevelChunkWithLightPacket(
                chunk, chunks.getLightEngine(), null, null));
        return true;
    }

    /**
     * Restores the player's normal view of the streamed entities and queues the chunks
     * around the player's own position for resending.
     */
    public void restore(ServerPlayer player) {
        // Entities still within normal range are re-spawned and re-synced; all others, including
        // ones no longer found, are removed from the client.
        for (int id : sentEntities) {
            Entity entity = player.serverLevel().getEntity(id);
            if (entity instanceof LivingEntity living && naturallyVisible(player, entity)) {
                player.connection.send(entity.getAddEntityPacket());
                syncAppearance(player, living);
            } else {
                player.connection.send(new ClientboundRemoveEntitiesPacket(id));
            }
        }
        sentEntities.clear();
        // Stage the return to the normal chunk window ring by ring; restoreTick sends
        // the queued chunks a few at a time.
        ChunkPos body = player.chunkPosition();
        player.connection.send(new ClientboundSetChunkCacheCenterPacket(body.x, body.z));
        // Radius is capped at 32. Ring 0 is the body's chunk and ring r adds 8r chunks, so a view
        // distance of 10 queues 441 keys, nearest rings first.
        int radius = Math.min(32, player.server.getPlayerList().getViewDistance());
        for (int ring = 0; ring <= radius; ring++)
            for (int x = -ring; x <= ring; x++)
                for (int z = -ring; z <= ring; z++)
                    if (Math.max(Math.abs(x), Math.abs(z)) == ring)
                        restoring.add(ChunkPos.asLong(body.x + x, body.z + z));
    }

    /** Sends up to four restored chunks; returns whether restoration is complete. */
    public boolean restoreTick(ServerPlayer player) {
        int budget = 4;
        // Stops after four successful sends or 64 keys examined. Keys for unloaded chunks are
        // removed from the queue and not retried, so they cannot stall restoration.
        for (int i = 0; i < 64 && budget > 0 && !restoring.isEmpty(); i++) {
            if (sendChunk(player, restoring.removeFirst())) budget--;
        }
        return restoring.isEmpty();
    }
}
