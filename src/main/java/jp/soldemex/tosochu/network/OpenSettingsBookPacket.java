/*
 * Ships an item stack to the physical client as NBT and opens it there through
 * SettingsBookClient.open.
 */
package jp.soldemex.tosochu.network;

import java.util.function.Supplier;

import jp.soldemex.tosochu.client.SettingsBookClient;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record OpenSettingsBookPacket(ItemStack book) {
    public static void encode(OpenSettingsBookPacket packet, FriendlyByteBuf buffer) {
        // The stack is saved into a fresh tag, so item, count and any tag data travel together.
        buffer.m_130079_(packet.book.m_41739_(new CompoundTag()));
    }

    public static OpenSettingsBookPacket decode(FriendlyByteBuf buffer) {
        CompoundTag tag = buffer.m_130260_();
        // A missing tag decodes to the empty stack rather than null, so the client is always given
        // a stack.
        return new OpenSettingsBookPacket(tag == null ? ItemStack.f_41583_ : ItemStack.m_41712_(tag));
    }

    public static void handle(OpenSettingsBookPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> SettingsBookClient.open(packet.book)));
        context.setPacketHandled(true);
    }
}
