/*
 * Sends an entity id and a pose code, both as VarInts, and hands the whole record to
 * TimePoseClient.apply on the physical client.
 */
package jp.soldemex.tosochu.network;

import java.util.function.Supplier;

import jp.soldemex.tosochu.client.TimePoseClient;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record TimePosePacket(int entity, int pose) {
    public static void encode(TimePosePacket packet, FriendlyByteBuf buffer) {
        // VarInts keep small values short: an id of 300 takes two bytes, while any negative value
        // takes five.
        buffer.m_130130_(packet.entity);
        buffer.m_130130_(packet.pose);
    }

    public static TimePosePacket decode(FriendlyByteBuf buffer) {
        return new TimePosePacket(buffer.m_130242_(), buffer.m_130242_());
    }

    public static void handle(TimePosePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> TimePoseClient.apply(packet)));
        context.setPacketHandled(true);
    }
}
