// Stand-in for Minecraft 1.20.1's PathNavigation: walks its mob in a straight line toward a point or entity at a speed.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    protected double f_26497_;
    private Vec3 target;
    private Entity targetEntity;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    /**
     * Always true, computing no path; the game returns false when no path is found.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        targetEntity = null;
        f_26497_ = speed;
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) {
        target = null;
        targetEntity = entity;
        f_26497_ = speed;
        return true;
    }

    public void m_26573_() {
        target = null;
        targetEntity = null;
    }

    public boolean m_26571_() { return target == null && targetEntity == null; }
    public Vec3 getTargetPos() { return targetEntity != null ? targetEntity.m_20182_() : target; }
    public void m_7008_(boolean v) { }

    public void m_7638_() {
        if (targetEntity != null && (!targetEntity.m_6084_() || targetEntity.m_9236_() != f_26495_)) m_26573_();
        Vec3 goal = getTargetPos();
        if (goal == null) return;
        double dx = goal.f_82479_ - f_26494_.m_20185_(), dz = goal.f_82481_ - f_26494_.m_20189_();
        double reach = targetEntity != null ? f_26494_.m_20205_() / 2.0D + targetEntity.m_20205_() / 2.0D + 0.5D
                : Math.max(0.5D, f_26494_.m_20205_() / 2.0D);
        if (dx * dx + dz * dz < reach * reach && Math.abs(goal.f_82480_ - f_26494_.m_20186_()) < 1.5D) {
            m_26573_();
            return;
        }
        // Walks straight at the target, unlike the game, which follows path nodes around
        // obstacles.
        f_26494_.m_21566_().m_6849_(goal.f_82479_, goal.f_82480_, goal.f_82481_, f_26497_);
    }
}
