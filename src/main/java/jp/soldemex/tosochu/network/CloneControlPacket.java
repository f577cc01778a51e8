/*
 * One frame of remote-control input for a clone entity, sent by a player and applied on the server
 * by CloneControlManager.input. Fields go on the wire in declaration order, so encode and decode
 * must change together.
 */
package jp.soldemex.tosochu.network;

import java.util.function.Supplier;

import jp.soldemex.tosochu.game.CloneControlManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record CloneControlPacket(int entity,
                                 float forward,
                                 float strafe,
                                 float yaw,
                                 float pitch,
                                 boolean jump,
                                 boolean sprint,
                                 boolean attack,
                                 boolean use,
                                 int slot,
                                 boolean exit) {
    public static void encode(CloneControlPacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.entity);
        buffer.writeFloat(packet.forward);
        buffer.writeFloat(packet.strafe);
        buffer.writeFloat(packet.yaw);
        buffer.writeFloat(packet.pitch);
        buffer.writeBoolean(packet.jump);
        buffer.writeBoolean(packet.sprint);
        buffer.writeBoolean(packet.attack);
        buffer.writeBoolean(packet.use);
        // The slot is a VarInt, so the message is 24 bytes of fixed fields plus one to five slot
        // bytes and one exit byte; slot 3 gives 26 bytes.
        buffer.m_130130_(packet.slot);
        buffer.writeBoolean(packet.exit);
    }

    public static CloneControlPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so these reads follow the write order in encode.
        return new CloneControlPacket(buffer.readInt(), buffer.readFloat(), buffer.readFloat(), buffer.readFloat(), buffer.readFloat(),
                buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(), buffer.m_130242_(), buffer.readBoolean());
    }

    public static void handle(CloneControlPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The sender is null when the message arrives on a client, so only a server-side receipt
        // reaches the manager, and then on the server thread.
        ServerPlayer sender = context.getSender();
        if (sender != null) context.enqueueWork(() -> CloneControlManager.input(sender, packet));
        context.setPacketHandled(true);
    }
}
