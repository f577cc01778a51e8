// Stand-in for Minecraft 1.20.1's ClientLevel: the client's view of a server level, sharing its blocks and entities.
package net.minecraft.client.multiplayer;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public final ServerLevel mirrored;
    private final ClientChunkCache chunks;

    /**
     * Shares the server level directly; Minecraft's client level is filled from packets.
     */
    public ClientLevel(ServerLevel level) {
        super(level, true);
        mirrored = level;
        chunks = new ClientChunkCache(level);
    }

    public ClientChunkCache m_7726_() { return chunks; }

    public long m_46467_() { return mirrored.m_46467_(); }

    // The server's entities, with the local player (and the vehicle it drives) in their client versions.
    public Iterable<Entity> getAllEntities() {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        List<Entity> out = new ArrayList<>();
        for (Entity e : mirrored.getAllEntities()) {
            if (p != null && p.m_9236_() == this) {
                if (e == p.serverPlayer) e = p;
                else if (p.m_20202_() != null && e != p.m_20202_() && p.m_20202_().m_19879_() == e.m_19879_()) e = p.m_20202_();
            }
            out.add(e);
        }
        return out;
    }

}
