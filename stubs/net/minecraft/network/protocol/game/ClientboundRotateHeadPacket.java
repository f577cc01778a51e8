// Stand-in for Minecraft 1.20.1's ClientboundRotateHeadPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record ClientboundRotateHeadPacket(int id, byte yHeadRot) implements Packet<ClientGamePacketListener> {
    public ClientboundRotateHeadPacket(Entity e, byte yHeadRot) { this(e.m_19879_(), yHeadRot); }
}
