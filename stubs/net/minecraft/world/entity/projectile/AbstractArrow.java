// Stand-in for Minecraft 1.20.1's AbstractArrow: flies until it sticks in a block or hurts an entity by speed x base damage.
package net.minecraft.world.entity.projectile;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class AbstractArrow extends Projectile {
    /**
     * The game's enum also has ALLOWED and CREATIVE_ONLY.
     */
    public enum Pickup { DISALLOWED }

    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0D;
    protected boolean f_36703_;
    private int life;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) { super(type, shooter, level); }

    public void m_36781_(double damage) { baseDamage = damage; }
    public double m_36789_() { return baseDamage; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36703_) {
            if (!m_9236_().f_46443_ && ++life >= 1200) m_146870_();
            return;
        }
        fly(0.6D, 0.05D);
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        // The game also adds a random bonus to critical arrows, which this stub never does.
        int damage = Mth.m_14165_(Mth.m_14008_(m_20184_().m_82553_() * baseDamage, 0.0D, 2.147483647E9D));
        if (target.m_6469_(damage("arrow"), damage)) {
            if (!m_9236_().f_46443_) m_146870_();
        } else m_20256_(m_20184_().m_82490_(-0.1D));
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        m_20256_(hit.m_82450_().m_82546_(m_20182_()));
        f_36703_ = true;
    }
}
