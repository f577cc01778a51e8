// Stand-in for Minecraft 1.20.1's WitherBoss: a plain 300-health flying monster that hovers where it is put.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class WitherBoss extends Monster {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
        m_20242_(true);
        m_21530_();
        f_21364_ = 50;
    }

    public static AttributeSupplier.Builder m_31501_() {
        return m_33035_().m_22268_(Attributes.MAX_HEALTH, 300.0D).m_22268_(Attributes.MOVEMENT_SPEED, 0.6D)
                .m_22268_(Attributes.FOLLOW_RANGE, 40.0D).m_22268_(Attributes.ARMOR, 4.0D);
    }
}
