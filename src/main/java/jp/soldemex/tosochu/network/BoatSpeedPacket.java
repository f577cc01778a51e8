/*
 * A one-flag message that, on the physical client, is stored in BoatSpeedClient.hunter; encode and
 * decode each handle exactly one boolean.
 */
package jp.soldemex.tosochu.network;

import java.util.function.Supplier;

import jp.soldemex.tosochu.client.BoatSpeedClient;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record BoatSpeedPacket(boolean hunter) {
    public static void encode(BoatSpeedPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.hunter);
    }

    public static BoatSpeedPacket decode(FriendlyByteBuf buffer) {
        return new BoatSpeedPacket(buffer.readBoolean());
    }

    public static void handle(BoatSpeedPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Handlers run on the network thread, so the write is queued for the main thread;
        // DistExecutor keeps the client class from loading on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> BoatSpeedClient.hunter = packet.hunter));
        context.setPacketHandled(true);
    }
}
