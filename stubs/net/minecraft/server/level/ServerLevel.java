// Stand-in for Minecraft 1.20.1's ServerLevel: a server dimension's entities, players, saved data, chunk loading and tick.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.*;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final Map<Integer, Entity> byId = new LinkedHashMap<>();
    private final Map<UUID, Entity> byUuid = new HashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }
    /**
     * A fixed spawn; the game reads the shared spawn position from the level's saved data.
     */
    BlockPos spawn() { return new BlockPos(0, -60, 0); }
    @Override public long m_46467_() { return server.gameTime(); }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    @Override public ServerChunkCache m_7726_() { return chunkSource; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    @Override public LevelChunk m_6325_(int x, int z) { return chunkSource.getChunk(x, z, true); }

    // ---- entities
    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : players) if (!p.m_213877_()) out.add(p);
        return out;
    }
    public Iterable<Entity> m_8583_() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : byId.values()) if (!e.m_213877_()) out.add(e);
        return out;
    }
    @Override public Iterable<Entity> getAllEntities() { return m_8583_(); }
    @Override public Entity m_6815_(int id) {
        Entity e = byId.get(id);
        return e == null || e.m_213877_() ? null : e;
    }
    public Entity m_8791_(UUID id) {
        Entity e = byUuid.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    @Override public boolean m_7967_(Entity e) {
        if (e.m_213877_() || m_8791_(e.m_20148_()) != null) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) return false;
        byId.put(e.m_19879_(), e);
        byUuid.put(e.m_20148_(), e);
        if (e instanceof ServerPlayer p) { players.add(p); chunkSource.invalidate(); }
        return true;
    }

    public void m_143261_(ServerPlayer p, Entity.RemovalReason reason) {
        p.m_142687_(reason);
        detach(p);
    }

    // Takes an entity out of this level (removed, or moving to another level).
    void detach(Entity e) {
        if (byId.get(e.m_19879_()) != e) return;
        byId.remove(e.m_19879_());
        if (byUuid.get(e.m_20148_()) == e) byUuid.remove(e.m_20148_());
        if (e instanceof ServerPlayer p) { players.remove(p); chunkSource.invalidate(); seenBy.values().forEach(s -> s.remove(p)); }
        Set<ServerPlayer> seen = seenBy.remove(e);
        if (seen != null) for (ServerPlayer p : seen) p.connection.send(new ClientboundRemoveEntitiesPacket(e.m_19879_()));
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
    }

    // One level tick (the server posts the LevelTickEvents around it): entities in entity-ticking chunks,
    // players included (their light tick; the heavy one is ServerPlayer.doTick from the connection).
    public void tick() {
        chunkSource.tick();
        track();
        for (Entity e : new ArrayList<>(byId.values())) {
            if (e.m_213877_() || e.m_20159_()) continue;
            if (!(e instanceof Player) && !chunkSource.entityTicking(e)) continue;
            e.f_19797_++;
            e.m_8119_();
            for (Entity p : e.m_20197_()) tickPassenger(e, p);
        }
        // Removed entities leave the maps and fire EntityLeaveLevelEvent only here, at the end of
        // the tick; in the game, removal unregisters an entity at once through its level callback,
        // though the lookups above already hide removed ones.
        for (Entity e : new ArrayList<>(byId.values())) if (e.m_213877_()) detach(e);
    }

    // The entity tracker: a player in tracking range (within view distance) who the entity agrees to be shown to
    // (broadcastToPlayer) is sent its spawn packet (getAddEntityPacket) once, and a remove packet when that stops.
    private void track() {
        int view = server.m_6846_().getViewDistance() * 16;
        for (Entity e : new ArrayList<>(byId.values())) {
            if (e.m_213877_()) continue;
            Set<ServerPlayer> seen = seenBy.computeIfAbsent(e, k -> new HashSet<>());
            double range = Math.min(e.m_6095_().clientTrackingRange() * 16, view);
            for (ServerPlayer p : m_6907_()) {
                if (p == e) continue;
                double dx = p.m_20185_() - e.m_20185_(), dz = p.m_20189_() - e.m_20189_();
                boolean in = dx * dx + dz * dz <= range * range && e.m_6459_(p);
                // Only the spawn packet is sent; the game's pairing also sends the entity's data,
                // attributes, equipment and passengers.
                if (in && seen.add(p)) p.connection.send(e.m_5654_());
                else if (!in && seen.remove(p)) p.connection.send(new ClientboundRemoveEntitiesPacket(e.m_19879_()));
            }
        }
    }

    private void tickPassenger(Entity vehicle, Entity p) {
        if (p.m_213877_() || p.m_20202_() != vehicle) { p.m_8127_(); return; }
        if (!(p instanceof Player) && byId.get(p.m_19879_()) != p) return;
        p.f_19797_++;
        p.m_20256_(Vec3.ZERO);
        p.m_8119_();
        if (p.m_20202_() == vehicle) vehicle.m_7332_(p);
        for (Entity pp : p.m_20197_()) tickPassenger(p, pp);
    }

    // Particles are not shown; returns how many players would have been sent them (within 32 blocks).
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int n = 0;
        for (ServerPlayer p : m_6907_()) if (p.m_20275_(x, y, z) < 1024) n++;
        return n;
    }
}
