// Stand-in for Minecraft 1.20.1's ClientPacketListener: the tab list of the server's online players.
package net.minecraft.client.multiplayer;

import java.util.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final MinecraftServer server;
    private final Map<UUID, PlayerInfo> players = new HashMap<>();

    public ClientPacketListener(MinecraftServer server) { this.server = server; }

    /**
     * Looks up the server's player list; the game reads its own tab list.
     */
    public PlayerInfo m_104949_(UUID id) {
        ServerPlayer p = server.m_6846_().m_11259_(id);
        if (p == null) { players.remove(id); return null; }
        return players.computeIfAbsent(id, k -> new PlayerInfo(p.m_36316_()));
    }
}
