// Stand-in for Minecraft 1.20.1's LookControl: turns a mob's head (yaw) and pitch toward a point or entity.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.*;

/**
 * Unlike the game's control, the tick neither resets pitch to zero first nor keeps the head within
 * the body's turn limit while navigating, and m_24946_ uses fixed limits of 10 and 40 rather than
 * asking the mob.
 */
public class LookControl {
    protected final Mob f_24937_;
    protected float f_24938_, f_24939_;
    protected int f_186068_;
    protected double f_24941_, f_24942_, f_24943_;

    public LookControl(Mob mob) { this.f_24937_ = mob; }

    public void m_24960_(Entity e, float yMax, float xMax) {
        m_24950_(e.m_20185_(), e instanceof LivingEntity ? e.m_20188_() : (e.m_20191_().f_82289_ + e.m_20191_().f_82292_) / 2.0D, e.m_20189_(), yMax, xMax);
    }

    public void m_24946_(double x, double y, double z) { m_24950_(x, y, z, 10.0F, 40.0F); }

    public void m_24950_(double x, double y, double z, float yMax, float xMax) {
        f_24941_ = x;
        f_24942_ = y;
        f_24943_ = z;
        f_24938_ = yMax;
        f_24939_ = xMax;
        f_186068_ = 2;
    }

    public void m_8128_() {
        Mob mob = f_24937_;
        if (f_186068_ > 0) {
            --f_186068_;
            double dx = f_24941_ - mob.m_20185_(), dy = f_24942_ - mob.m_20188_(), dz = f_24943_ - mob.m_20189_();
            double h = Math.sqrt(dx * dx + dz * dz);
            if (h > 1.0E-5D || Math.abs(dy) > 1.0E-5D) {
                float yaw = (float) (Math.atan2(dz, dx) * (180F / Math.PI)) - 90.0F;
                float pitch = (float) -(Math.atan2(dy, h) * (180F / Math.PI));
                mob.m_5616_(rotateTowards(mob.m_6080_(), yaw, f_24938_));
                mob.m_146926_(rotateTowards(mob.m_146909_(), pitch, f_24939_));
            }
        } else mob.m_5616_(rotateTowards(mob.m_6080_(), mob.f_20883_, 10.0F));
    }

    protected float rotateTowards(float from, float to, float max) { return from + Mth.m_14036_(Mth.m_14177_(to - from), -max, max); }
}
