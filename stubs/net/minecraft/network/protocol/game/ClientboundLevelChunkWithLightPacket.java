// Stand-in for Minecraft 1.20.1's ClientboundLevelChunkWithLightPacket: a chunk sent to the client.
package net.minecraft.network.protocol.game;

import java.util.BitSet;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;

public record ClientboundLevelChunkWithLightPacket(LevelChunk chunk, LevelLightEngine lightEngine, BitSet skyChangedLightSectionFilter,
                                                   BitSet blockChangedLightSectionFilter) implements Packet<ClientGamePacketListener> {}
