// Stand-in for Minecraft 1.20.1's ClientboundSetChunkCacheCenterPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetChunkCacheCenterPacket(int x, int z) implements Packet<ClientGamePacketListener> {}
