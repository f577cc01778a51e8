// Stand-in for Minecraft 1.20.1's PacketListener: receiver side of packets (type marker here).
package net.minecraft.network;

public interface PacketListener {}
