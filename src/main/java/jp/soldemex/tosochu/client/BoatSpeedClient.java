/*
 * Samples, at tick start, the boat the local player controls while the hunter flag is set, then at
 * tick end moves it again by part of the horizontal distance it covered in between. The START and
 * END phases pair up through the static fields, and all of them are reset once the player or level
 * is gone.
 */
package jp.soldemex.tosochu.client;

import jp.soldemex.tosochu.entity.AutoBoatEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Gives boats steered by a hunter extra speed on water by replaying a fifth of each tick's horizontal movement. */
@Mod.EventBusSubscriber(value=Dist.CLIENT, modid="tosochu")
public final class BoatSpeedClient {
    public static boolean hunter;
    private static Boat sampled;
    private static Vec3 before;

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            hunter = false;
            sampled = null;
            return;
        }
        if (event.phase == TickEvent.Phase.START) {
            // A boat is sampled only if it is a plain Boat, not an AutoBoatEntity, and its m_6688_
            // value is the local player. In every other case the sample is cleared for this tick.
            sampled = hunter && mc.f_91074_.m_20202_() instanceof Boat boat &&
                    !(boat instanceof AutoBoatEntity) && boat.m_6688_() == mc.f_91074_ ? boat : null;
            if (sampled != null) before = sampled.m_20182_();
            return;
        }
        if (sampled != null && mc.f_91074_.m_20202_() == sampled && !sampled.m_213877_()) {
            Vec3 delta = sampled.m_20182_().m_82546_(before).m_82542_(1, 0, 1);
            // Large jumps (teleports, respawns) are not amplified.
            if (delta.m_82556_() < 16.0 && sampled.m_20069_()) {
                // Velocity is saved before the extra move and restored after it, so the boost only
                // shifts position. For example, a step of (0.5, 0, 0.3) adds (0.1, 0, 0.06).
                Vec3 velocity = sampled.m_20184_();
                // Moving with MoverType.SELF keeps vanilla collision handling.
                sampled.m_6478_(MoverType.SELF, delta.m_82490_(0.20));
                sampled.m_20256_(velocity);
            }
            sampled = null;
        }
    }
}
