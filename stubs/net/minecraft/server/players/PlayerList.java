// Stand-in for Minecraft 1.20.1's PlayerList: who is online, ops, logging in and out, respawning.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    private final Map<UUID, CompoundTag> saved = new HashMap<>();
    /**
     * Fixed here, while the game takes it from the server's view-distance setting.
     */
    private final int viewDistance = 10;

    public PlayerList(MinecraftServer server) { this.server = server; }

    // Host: an offline-mode login at the world spawn (centre of block 0,-60,0).
    public ServerPlayer join(String name, boolean op) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        if (op) ops.add(profile.getId()); else ops.remove(profile.getId());
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, profile);
        player.m_7678_(0.5, -60, 0.5, 0, 0);
        if (saved.containsKey(profile.getId())) player.m_20258_(saved.get(profile.getId()));
        players.add(player);
        level.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        // Saved data lives only in this map for as long as this list exists; the game writes it to
        // the world's player data files.
        saved.put(player.m_20148_(), player.m_20240_(new CompoundTag()));
        player.m_8127_();
        player.m_284548_().m_143261_(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }

    // A new ServerPlayer takes the old one's place (same profile, id and connection), as after death.
    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
        players.remove(old);
        old.m_284548_().m_143261_(old, Entity.RemovalReason.DISCARDED);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, old.m_36316_());
        player.connection = player.f_8906_ = old.connection;
        player.connection.player = player;
        player.m_9015_(old, keepEverything);
        player.m_20234_(old.m_19879_());
        for (String tag : old.m_19880_()) player.m_20049_(tag);
        // Always the world spawn here; the game uses the player's set respawn point when there is
        // one.
        player.m_7678_(0.5, -60, 0.5, 0, 0);
        level.m_7967_(player);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, keepEverything));
        return player;
    }

    public List<ServerPlayer> m_11314_() { return players; }
    public List<ServerPlayer> getPlayers() { return m_11314_(); }
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer p : new ArrayList<>(players)) p.m_5661_(message, overlay);
    }

    public boolean m_11303_(GameProfile profile) { return ops.contains(profile.getId()); }
    public int getViewDistance() { return viewDistance; }
}
