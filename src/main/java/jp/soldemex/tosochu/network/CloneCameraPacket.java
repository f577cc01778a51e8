/*
 * A message carrying one entity id as a fixed four-byte int, which the physical client hands to
 * CloneClientController.camera.
 */
package jp.soldemex.tosochu.network;

import java.util.function.Supplier;

import jp.soldemex.tosochu.client.CloneClientController;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record CloneCameraPacket(int entity) {
    public static void encode(CloneCameraPacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.entity);
    }

    public static CloneCameraPacket decode(FriendlyByteBuf buffer) {
        return new CloneCameraPacket(buffer.readInt());
    }

    public static void handle(CloneCameraPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Queued to the main thread because handlers run on the network thread; the id is passed
        // through exactly as received.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CloneClientController.camera(packet.entity)));
        context.setPacketHandled(true);
    }
}
