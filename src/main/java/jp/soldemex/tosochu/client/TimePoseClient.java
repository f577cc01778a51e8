/*
 * Copies a pose value from a packet onto the matching living entity in the client world, clamped
 * to 0..20, e.g. 35 becomes 20 and -3 becomes 0. Nothing happens with no loaded level or an
 * unknown or non-living entity.
 */
package jp.soldemex.tosochu.client;

import jp.soldemex.tosochu.network.TimePosePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public final class TimePoseClient {
    private TimePoseClient() {}

    public static void apply(TimePosePacket packet) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level != null && level.m_6815_(packet.entity()) instanceof LivingEntity living) {
            living.f_20919_ = Mth.m_14045_(packet.pose(), 0, 20);
        }
    }
}
