// Stand-in for Minecraft 1.20.1's AgeableMob: a mob with an age (negative = baby ticks left, growing up by one a tick).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    protected int f_146733_;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    public int m_146764_() { return f_146733_; }
    public void m_146762_(int age) { f_146733_ = age; }
    @Override public boolean m_6162_() { return f_146733_ < 0; }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_6084_()) {
            if (f_146733_ < 0) ++f_146733_;
            else if (f_146733_ > 0) --f_146733_;
        }
    }
}
