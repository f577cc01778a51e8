/*
 * Movement input for a drone, sent by a player and applied on the server through
 * DroneManager.handleControls along with the sender; the action field is an extra integer code
 * carried as a VarInt.
 */
package jp.soldemex.tosochu.network;

import java.util.function.Supplier;

import jp.soldemex.tosochu.game.DroneManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record DroneControlPacket(int droneId, float forward, float strafe, float vertical, float yaw, int action) {
    /**
     * Shorter constructor for plain movement, which sends action 0.
     */
    public DroneControlPacket(int droneId, float forward, float strafe, float vertical, float yaw) {
        this(droneId, forward, strafe, vertical, yaw, 0);
    }

    public static void encode(DroneControlPacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.droneId);
        buffer.writeFloat(packet.forward);
        buffer.writeFloat(packet.strafe);
        buffer.writeFloat(packet.vertical);
        buffer.writeFloat(packet.yaw);
        buffer.m_130130_(packet.action);
    }

    public static DroneControlPacket decode(FriendlyByteBuf buffer) {
        // Reads follow the write order of encode because arguments are evaluated left to right.
        return new DroneControlPacket(buffer.readInt(), buffer.readFloat(), buffer.readFloat(), buffer.readFloat(), buffer.readFloat(), buffer.m_130242_());
    }

    public static void handle(DroneControlPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer sender = context.getSender();
        // No sender means the message reached a client, where it is marked handled and dropped.
        if (sender != null) context.enqueueWork(() -> DroneManager.handleControls(sender, packet.droneId, packet.forward, packet.strafe, packet.vertical, packet.yaw, packet.action));
        context.setPacketHandled(true);
    }
}
