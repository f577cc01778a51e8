// Stand-in for Minecraft 1.20.1's Snowball: hits for no damage (knockback only) and vanishes.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public class Snowball extends ThrowableItemProjectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) { super(type, level); }
    public Snowball(Level level, LivingEntity shooter) { super(EntityType.SNOWBALL, shooter, level); }
    protected Snowball(EntityType<? extends Snowball> type, LivingEntity shooter, Level level) { super(type, shooter, level); }

    @Override protected Item m_7881_() { return Items.f_42452_; }
    /**
     * Always 0 here; the game deals 3 damage to blazes.
     */
    @Override protected void m_5790_(EntityHitResult hit) { hit.m_82443_().m_6469_(damage("thrown"), 0.0F); }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (!m_9236_().f_46443_) m_146870_();
    }
}
