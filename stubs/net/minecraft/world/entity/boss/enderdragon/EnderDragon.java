// Stand-in for Minecraft 1.20.1's EnderDragon: a plain 200-health mob that hovers where it is put.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob {
    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        m_20242_(true);
        m_21530_();
        f_21364_ = 500;
    }
}
