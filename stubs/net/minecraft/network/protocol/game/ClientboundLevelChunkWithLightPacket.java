// Stand-in for Minecraft 1.20.1's ClientboundLevelChunkWithLightPacket.
package net.minecraft.network.protocol.game;

import java.util.BitSet;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;

/**
 * Holds the chunk and light engine objects themselves rather than serialized chunk and light data.
 */
public record ClientboundLevelChunkWithLightPacket(LevelChunk chunk, LevelLightEngine light, BitSet sky, BitSet block) implements Packet<ClientGamePacketListener> {}
