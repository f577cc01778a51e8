// Stand-in for Minecraft 1.20.1's ClientboundRemoveEntitiesPacket: despawns entities on the client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundRemoveEntitiesPacket(int... entityIds) implements Packet<ClientGamePacketListener> {}
