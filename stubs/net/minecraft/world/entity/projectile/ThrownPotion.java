// Stand-in for Minecraft 1.20.1's ThrownPotion: a splash potion applying its effects around where it breaks.
package net.minecraft.world.entity.projectile;

import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;


public class ThrownPotion extends ThrowableItemProjectile {
    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) { super(type, level); }
    public ThrownPotion(Level level, LivingEntity shooter) { super(EntityType.POTION, shooter, level); }

    @Override protected Item m_7881_() { return Items.f_42736_; }
    @Override protected float m_7139_() { return 0.05F; }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (m_9236_().f_46443_) return;
        List<MobEffectInstance> effects = PotionUtils.m_43547_(m_7846_());
        Entity owner = m_19749_();
        for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82377_(4.0D, 2.0D, 4.0D), LivingEntity::m_6084_)) {
            double d = m_20280_(e);
            if (d >= 16.0D) continue;
            // Unlike the game, an entity hit directly is not given full strength (1.0), and water
            // bottles and lingering potions get no special handling.
            double scale = 1.0D - Math.sqrt(d) / 4.0D;
            for (MobEffectInstance effect : effects) {
                if (effect.m_19544_().m_8093_()) effect.m_19544_().m_19461_(this, owner, e, effect.m_19564_(), scale);
                else {
                    int duration = (int) (scale * effect.m_19557_() + 0.5D);
                    if (duration > 20) e.m_147207_(new MobEffectInstance(effect.m_19544_(), duration, effect.m_19564_(), effect.isAmbient(), effect.isVisible()), owner);
                }
            }
        }
        m_146870_();
    }
}
