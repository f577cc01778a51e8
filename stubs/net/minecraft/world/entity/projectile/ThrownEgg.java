// Stand-in for Minecraft 1.20.1's ThrownEgg: hits for no damage (knockback only) and breaks, as a snowball does.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

public class ThrownEgg extends Snowball {
    public ThrownEgg(EntityType<? extends ThrownEgg> type, Level level) { super(type, level); }
    public ThrownEgg(Level level, LivingEntity shooter) { super(EntityType.EGG, shooter, level); }

    @Override protected Item m_7881_() { return Items.f_42521_; }
}
