// Stand-in for Minecraft 1.20.1's ThrownEgg: hits for no damage (knockback only) and breaks.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public class ThrownEgg extends ThrowableItemProjectile {
    public ThrownEgg(EntityType<? extends ThrownEgg> type, Level level) { super(type, level); }
    public ThrownEgg(Level level, LivingEntity shooter) { super(EntityType.EGG, shooter, level); }

    @Override protected Item m_7881_() { return Items.f_42521_; }
    @Override protected void m_5790_(EntityHitResult hit) { hit.m_82443_().m_6469_(damage("thrown"), 0.0F); }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        hitAndDiscard();
    }
}
