package jp.soldemex.tosochu.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Single channel for all mod packets.
 */
public final class ModNetwork {
    private static final String PROTOCOL = "3.5";
    /**
     * Client and server accept only an identical protocol string, so a peer with a different value
     * is refused.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("tosochu", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );
    /**
     * Never reset, so register must run only once.
     */
    private static int packetId;
    private ModNetwork() {
    }

    /**
     * Ids follow call order, from TimePosePacket at 0 to OpenSettingsBookPacket at 7. Both sides
     * must register the same packets in the same order, and inserting or reordering shifts every
     * later id.
     */
    public static void register() {
        CHANNEL.registerMessage(packetId++,
                TimePosePacket.class,
                TimePosePacket::encode,
                TimePosePacket::decode,
                TimePosePacket::handle);
        CHANNEL.registerMessage(packetId++,
                BoatSpeedPacket.class,
                BoatSpeedPacket::encode,
                BoatSpeedPacket::decode,
                BoatSpeedPacket::handle);
        CHANNEL.registerMessage(packetId++,
                CloneControlPacket.class,
                CloneControlPacket::encode,
                CloneControlPacket::decode,
                CloneControlPacket::handle);
        CHANNEL.registerMessage(packetId++,
                CloneCameraPacket.class,
                CloneCameraPacket::encode,
                CloneCameraPacket::decode,
                CloneCameraPacket::handle);
        CHANNEL.registerMessage(packetId++,
                EnergyHelmetSyncPacket.class,
                EnergyHelmetSyncPacket::encode,
                EnergyHelmetSyncPacket::decode,
                EnergyHelmetSyncPacket::handle);
        CHANNEL.registerMessage(packetId++,
                DroneControlPacket.class,
                DroneControlPacket::encode,
                DroneControlPacket::decode,
                DroneControlPacket::handle);
        CHANNEL.registerMessage(packetId++,
                DroneCameraPacket.class,
                DroneCameraPacket::encode,
                DroneCameraPacket::decode,
                DroneCameraPacket::handle);
        CHANNEL.registerMessage(packetId++,
                OpenSettingsBookPacket.class,
                OpenSettingsBookPacket::encode,
                OpenSettingsBookPacket::decode,
                OpenSettingsBookPacket::handle);
    }

    public static void sendTo(ServerPlayer player, EnergyHelmetSyncPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendTo(ServerPlayer player, DroneCameraPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendTo(ServerPlayer player, OpenSettingsBookPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendToServer(DroneControlPacket packet) {
        CHANNEL.sendToServer(packet);
    }


    /**
     * Only players tracking the entity receive this, not the entity itself.
     */
    public static void timePose(LivingEntity entity, int pose) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity),
                new TimePosePacket(entity.m_19879_(), pose));
    }

    public static void sendTo(ServerPlayer player, CloneCameraPacket packet) {
        // FakePlayer targets are skipped here. This is the only send method with that check.
        if (!(player instanceof FakePlayer)) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        }
    }

    public static void sendTo(ServerPlayer player, BoatSpeedPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendToServer(CloneControlPacket packet) {
        CHANNEL.sendToServer(packet);
    }
}
