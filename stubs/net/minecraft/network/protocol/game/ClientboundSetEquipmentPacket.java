// Stand-in for Minecraft 1.20.1's ClientboundSetEquipmentPacket.
package net.minecraft.network.protocol.game;

import com.mojang.datafixers.util.Pair;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public record ClientboundSetEquipmentPacket(int id, List<Pair<EquipmentSlot, ItemStack>> slots) implements Packet<ClientGamePacketListener> {}
