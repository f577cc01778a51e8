// Stand-in for Minecraft 1.20.1's ClientGamePacketListener: client play-state listener (type marker).
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {}
