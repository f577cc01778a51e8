/*
 * Sends the helmet HUD state to the client: an active flag, energy, hostile entity ids, a role
 * code, a corruption zone with position, level and ETA, and a list of typed tactical points.
 * decode reads the values in exactly the order encode writes them. The client handler passes every
 * field unchanged to EnergyHelmetHud.update.
 */
package jp.soldemex.tosochu.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import jp.soldemex.tosochu.client.EnergyHelmetHud;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record EnergyHelmetSyncPacket(boolean active,
                                      int energy,
                                      List<Integer> hostileEntityIds,
                                      int role,
                                      boolean corruptionActive,
                                      double corruptionX,
                                      double corruptionY,
                                      double corruptionZ,
                                      int corruptionLevel,
                                      int corruptionEta,
                                      List<TacticalPoint> points) {
    /**
     * Field order here is the wire format. Each list is written as its size first and then its
     * elements, and decode relies on that to know how many entries to read.
     */
    public static void encode(EnergyHelmetSyncPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.active);
        buffer.m_130130_(packet.energy);
        buffer.m_130130_(packet.hostileEntityIds.size());
        packet.hostileEntityIds.forEach(buffer::m_130130_);
        buffer.m_130130_(packet.role);
        buffer.writeBoolean(packet.corruptionActive);
        buffer.writeDouble(packet.corruptionX);
        buffer.writeDouble(packet.corruptionY);
        buffer.writeDouble(packet.corruptionZ);
        buffer.m_130130_(packet.corruptionLevel);
        buffer.m_130130_(packet.corruptionEta);
        buffer.m_130130_(packet.points.size());
        packet.points.forEach(point -> {
            buffer.writeByte(point.type);
            buffer.writeDouble(point.x);
            buffer.writeDouble(point.y);
            buffer.writeDouble(point.z);
        });
    }

    public static EnergyHelmetSyncPacket decode(FriendlyByteBuf buffer) {
        boolean active = buffer.readBoolean();
        int energy = buffer.m_130242_();
        int encodedIdCount = buffer.m_130242_();
        // Rejects a negative count or one above 128 before anything is allocated. The exception
        // aborts decoding of the whole packet.
        if (encodedIdCount < 0 || encodedIdCount > 0x80) throw new IllegalArgumentException("Invalid helmet target count");
        int retainedIdCount = Math.min(0x80, encodedIdCount);
        List<Integer> hostileIds = new ArrayList<>(retainedIdCount);
        // Every encoded id is read, which keeps the buffer positioned for the role field that
        // follows.
        for (int i = 0; i < encodedIdCount; i++) {
            int entityId = buffer.m_130242_();
            if (i < retainedIdCount) hostileIds.add(entityId);
        }
        int role = buffer.m_130242_();
        boolean corruptionActive = buffer.readBoolean();
        double corruptionX = buffer.readDouble();
        double corruptionY = buffer.readDouble();
        double corruptionZ = buffer.readDouble();
        int corruptionLevel = buffer.m_130242_();
        int corruptionEta = buffer.m_130242_();
        int encodedPointCount = buffer.m_130242_();
        // Tactical points are limited to 160 (0xA0). A count of 161, or any negative count, throws
        // before the point loop runs.
        if (encodedPointCount < 0 || encodedPointCount > 0xA0) throw new IllegalArgumentException("Invalid tactical point count");
        List<TacticalPoint> points = new ArrayList<>(Math.min(0xA0, encodedPointCount));
        for (int i = 0; i < encodedPointCount; i++) {
            // Java evaluates constructor arguments left to right, so the type byte and then x, y
            // and z are read in the same order that encode wrote them.
            TacticalPoint point = new TacticalPoint(buffer.readByte(), buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
            if (i < 0xA0) points.add(point);
        }
        return new EnergyHelmetSyncPacket(active, energy, hostileIds, role, corruptionActive, corruptionX, corruptionY, corruptionZ, corruptionLevel, corruptionEta, points);
    }

    public static void handle(EnergyHelmetSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Runs on the main thread and only on the client distribution. The HUD update is skipped
        // on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> EnergyHelmetHud.update(
                packet.active,
                packet.energy,
                packet.hostileEntityIds,
                packet.role,
                packet.corruptionActive,
                packet.corruptionX,
                packet.corruptionY,
                packet.corruptionZ,
                packet.corruptionLevel,
                packet.corruptionEta,
                packet.points)));
        context.setPacketHandled(true);
    }

    /**
     * One marker for the HUD: a raw type byte plus world coordinates. Each point takes 25 bytes on
     * the wire (1 byte plus three 8-byte doubles).
     */
    public record TacticalPoint(byte type, double x, double y, double z) {
    }
}
