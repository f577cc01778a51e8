// Stand-in for Minecraft 1.20.1's ClientboundForgetLevelChunkPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundForgetLevelChunkPacket(int x, int z) implements Packet<ClientGamePacketListener> {}
