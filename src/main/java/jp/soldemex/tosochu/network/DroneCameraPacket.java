/*
 * Carries a drone entity id, a list of runner entity ids and an NBT state tag to the client, where
 * the three values are handed to DroneClientController.setCamera. encode and decode must keep the
 * same field order: int id, list count, each id, then the tag.
 */
package jp.soldemex.tosochu.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import jp.soldemex.tosochu.client.DroneClientController;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record DroneCameraPacket(int entityId,
                                List<Integer> runnerIds,
                                CompoundTag state) {
    /**
     * Builds the packet with a fresh empty CompoundTag as its state.
     */
    public DroneCameraPacket(int entityId, List<Integer> runnerIds) {
        this(entityId, runnerIds, new CompoundTag());
    }

    public static void encode(DroneCameraPacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.entityId);
        buffer.m_130130_(packet.runnerIds.size());
        packet.runnerIds.forEach(buffer::m_130130_);
        buffer.m_130079_(packet.state);
    }

    public static DroneCameraPacket decode(FriendlyByteBuf buffer) {
        int entityId = buffer.readInt();
        // Bounds the incoming count to between 0 and 128, so a negative count yields an empty list
        // and the list's starting capacity stays small.
        int size = Math.min(128, Math.max(0, buffer.m_130242_()));
        List<Integer> runnerIds = new ArrayList<>(size);
        for (int i=0; i<size; i++) runnerIds.add(buffer.m_130242_());
        return new DroneCameraPacket(entityId, runnerIds, buffer.m_130260_());
    }

    public static void handle(DroneCameraPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork defers the update to the main thread, and unsafeRunWhenOn runs it only on
        // the client, so a dedicated server never loads the client controller class.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> DroneClientController.setCamera(packet.entityId, packet.runnerIds, packet.state)));
        context.setPacketHandled(true);
    }
}
