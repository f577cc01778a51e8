// Stand-in for Minecraft 1.20.1's MoveControl: turns a mob toward its wanted position and walks it there at its speed.
package net.minecraft.world.entity.ai.control;

import net.minecraft.core.*;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    public enum Operation { WAIT, MOVE_TO, JUMPING }

    protected final Mob f_24974_;
    protected double f_24975_, f_24976_, f_24977_, f_24978_;
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) { this.f_24974_ = mob; }

    public void m_6849_(double x, double y, double z, double speed) {
        f_24975_ = x;
        f_24976_ = y;
        f_24977_ = z;
        f_24978_ = speed;
        if (f_24981_ != Operation.JUMPING) f_24981_ = Operation.MOVE_TO;
    }

    public void m_8126_() {
        Mob mob = f_24974_;
        if (f_24981_ == Operation.MOVE_TO) {
            f_24981_ = Operation.WAIT;
            double dx = f_24975_ - mob.m_20185_(), dy = f_24976_ - mob.m_20186_(), dz = f_24977_ - mob.m_20189_();
            if (dx * dx + dy * dy + dz * dz < 2.5E-7D) {
                mob.m_21564_(0.0F);
                return;
            }
            float yaw = (float) (Math.atan2(dz, dx) * (180F / Math.PI)) - 90.0F;
            mob.m_146922_(rotlerp(mob.m_146908_(), yaw, 90.0F));
            mob.m_7910_((float) (f_24978_ * mob.m_21133_(Attributes.MOVEMENT_SPEED)));
            // The game jumps when the target is above the mob's step height (not a fixed 0.6) and
            // close, or when the block ahead rises above its feet, rather than on a bumped wall
            // with room above.
            if (mob.m_20096_() && (mob.f_19862_ && canStep(mob, dx, dz) || dy > 0.6D && dx * dx + dz * dz < Math.max(1.0F, mob.m_20205_()))) {
                mob.m_21569_().m_24901_();
                f_24981_ = Operation.JUMPING;
            }
        } else if (f_24981_ == Operation.JUMPING) {
            mob.m_7910_((float) (f_24978_ * mob.m_21133_(Attributes.MOVEMENT_SPEED)));
            if (mob.m_20096_()) f_24981_ = Operation.WAIT;
        } else mob.m_21564_(0.0F);
    }

    // The game's path leads up a step only where there is room above it.
    private static boolean canStep(Mob mob, double dx, double dz) {
        BlockPos up = mob.m_20183_().m_121945_(Direction.m_122366_(dx, 0.0D, dz)).m_7494_();
        return !mob.m_9236_().m_8055_(up).m_280555_() && !mob.m_9236_().m_8055_(up.m_7494_()).m_280555_();
    }

    protected float rotlerp(float from, float to, float max) {
        float d = Mth.m_14036_(Mth.m_14177_(to - from), -max, max);
        float r = from + d;
        if (r < 0.0F) r += 360.0F;
        else if (r > 360.0F) r -= 360.0F;
        return r;
    }
}
