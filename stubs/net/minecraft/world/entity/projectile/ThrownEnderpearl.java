// Stand-in for Minecraft 1.20.1's ThrownEnderpearl: teleports its thrower where it lands (players take 5 fall damage).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public class ThrownEnderpearl extends ThrowableItemProjectile {
    public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> type, Level level) { super(type, level); }
    public ThrownEnderpearl(Level level, LivingEntity shooter) { super(EntityType.ENDER_PEARL, shooter, level); }

    @Override protected Item m_7881_() { return Items.f_42584_; }
    @Override protected void m_5790_(EntityHitResult hit) { hit.m_82443_().m_6469_(damage("thrown"), 0.0F); }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (m_9236_().f_46443_ || isRemoved()) return;
        Entity owner = m_19749_();
        if (owner != null && owner.m_6084_() && owner.m_9236_() == m_9236_()) {
            if (owner.m_20159_()) owner.m_8127_();
            owner.m_6021_(m_20185_(), m_20186_(), m_20189_());
            owner.m_183634_();
            // No endermite is ever spawned; the game sometimes spawns one where a player lands.
            if (owner instanceof Player) owner.m_6469_(m_269291_().m_268989_(), 5.0F);
        }
        m_146870_();
    }
}
