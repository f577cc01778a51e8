// Stand-in for Minecraft 1.20.1's ItemEntity: a dropped stack that falls, slides, can be picked up and despawns after 5 minutes.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay, age;
    private float health = 5.0F;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        m_20334_(f_19796_.m_188500_() * 0.2D - 0.1D, 0.2D, f_19796_.m_188500_() * 0.2D - 0.1D);
        item = stack;
    }

    @Override protected void m_8097_() { }
    public ItemStack m_32055_() { return item; }
    public void m_32010_(int delay) { pickupDelay = delay; }
    @Override public boolean m_6097_() { return false; }
    @Override protected Component m_5677_() { return item.m_41786_(); }

    @Override
    public void m_8119_() {
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) --pickupDelay;
        Vec3 v = m_20184_();
        if (m_20069_()) m_20334_(v.f_82479_ * 0.99D, v.f_82480_ + (v.f_82480_ < 0.06D ? 5.0E-4D : 0.0D), v.f_82481_ * 0.99D);
        else if (!m_20068_()) m_20256_(v.m_82520_(0.0D, -0.04D, 0.0D));
        m_6478_(MoverType.SELF, m_20184_());
        // Fixed ground friction; the game uses the friction of the block below, so items slide
        // farther on ice.
        float friction = m_20096_() ? 0.6F * 0.98F : 0.98F;
        v = m_20184_().m_82542_(friction, 0.98D, friction);
        m_20256_(m_20096_() && v.f_82480_ < 0.0D ? v.m_82542_(1.0D, -0.5D, 1.0D) : v);
        if (!m_9236_().f_46443_ && ++age >= 6000) m_146870_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The game also refuses damage the item resists, such as fire for fire-resistant items or
        // explosions for a nether star.
        if (m_6673_(source)) return false;
        if (m_9236_().f_46443_) return true;
        m_5834_();
        health -= amount;
        if (health <= 0.0F) m_146870_();
        return true;
    }

    // A player touching the item takes what fits in its inventory once the pickup delay is over.
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || pickupDelay != 0) return;
        int count = item.m_41613_();
        if (player.m_150109_().m_36054_(item) && item.m_41619_()) {
            m_146870_();
            item.m_41764_(count);
        }
    }

    @Override protected void m_7380_(CompoundTag tag) { }
    @Override protected void m_7378_(CompoundTag tag) { }
}
