// Stand-in for Minecraft 1.20.1's ClientboundAddEntityPacket.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.*;

/**
 * Rotation, velocity and extra data are not carried, unlike Minecraft's packet.
 */
public record ClientboundAddEntityPacket(int id, UUID uuid, EntityType<?> type, double x, double y, double z) implements Packet<ClientGamePacketListener> {
    public ClientboundAddEntityPacket(Entity e) { this(e.m_19879_(), e.m_20148_(), e.m_6095_(), e.m_20185_(), e.m_20186_(), e.m_20189_()); }
}
