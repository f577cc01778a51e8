// Stand-in for Minecraft 1.20.1's Mob: goal-driven AI (goals, navigation, move/look/jump controls), own equipment, target.
package net.minecraft.world.entity;

import net.minecraft.nbt.*;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.control.*;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;


/**
 * Unlike the game's Mob, m_21441_ ignores its path-type malus, and the despawn check only removes
 * a mob beyond 128 blocks, with no random despawn closer in and no peaceful-difficulty check. Each
 * AI step runs no sensing step. Death loot ignores looting, the vanishing curse and random
 * durability loss. Attacks add no enchantment damage bonus, no knockback enchantment and no shield
 * disabling. Saving writes no drop chances.
 */
public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector(), f_21346_ = new GoalSelector();
    protected LookControl f_21365_;
    protected MoveControl f_21342_;
    protected JumpControl f_21343_;
    protected PathNavigation f_21344_;
    protected int f_21364_;
    private final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_}, armorItems = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    private final float[] handDropChances = {0.085F, 0.085F}, armorDropChances = {0.085F, 0.085F, 0.085F, 0.085F};
    private boolean persistenceRequired, canPickUpLoot, leftHanded;
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        f_21365_ = new LookControl(this);
        f_21342_ = new MoveControl(this);
        f_21343_ = new JumpControl(this);
        f_21344_ = m_6037_(level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return m_21183_().m_22268_(Attributes.FOLLOW_RANGE, 16.0D).m_22266_(Attributes.ATTACK_KNOCKBACK);
    }

    protected void m_8099_() { }
    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }
    public PathNavigation m_21573_() { return f_21344_; }
    public LookControl m_21563_() { return f_21365_; }
    public MoveControl m_21566_() { return f_21342_; }
    public JumpControl m_21569_() { return f_21343_; }
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public void m_21530_() { persistenceRequired = true; }
    public void m_21553_(boolean v) { canPickUpLoot = v; }
    public void m_21559_(boolean v) { leftHanded = v; }
    @Override public HumanoidArm m_5737_() { return leftHanded ? HumanoidArm.LEFT : HumanoidArm.RIGHT; }
    public void m_21441_(BlockPathTypes type, float malus) { }
    public boolean m_6785_(double distSqr) { return true; }
    public void m_21564_(float v) { f_20902_ = v; }

    @Override public void m_7910_(float speed) {
        super.m_7910_(speed);
        m_21564_(speed);
    }

    // The game's checkDespawn: far from every player (128 blocks) and not persistent → gone.
    public void m_6043_() {
        if (persistenceRequired || m_20159_()) return;
        Player p = m_9236_().m_45930_(this, -1.0D);
        if (p != null && m_20280_(p) > 16384.0D && m_6785_(m_20280_(p))) m_146870_();
    }

    @Override
    protected void serverAiStep() {
        m_6043_();
        if (isRemoved()) return;
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
        f_21343_.m_8124_();
    }

    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? handItems[slot.m_20749_()] : armorItems[slot.m_20749_()];
    }

    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) handItems[slot.m_20749_()] = stack;
        else armorItems[slot.m_20749_()] = stack;
    }

    public void m_21409_(EquipmentSlot slot, float chance) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) handDropChances[slot.m_20749_()] = chance;
        else armorDropChances[slot.m_20749_()] = chance;
    }

    protected float getEquipmentDropChance(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? handDropChances[slot.m_20749_()] : armorDropChances[slot.m_20749_()];
    }

    @Override
    protected void dropCustomDeathLoot(DamageSource source, boolean recentlyHit) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = getEquipmentDropChance(slot);
            if (!stack.m_41619_() && (recentlyHit || chance > 1.0F) && f_19796_.m_188501_() < chance) {
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    @Override public int getExperienceReward() { return f_21364_; }

    @Override
    public boolean m_7327_(Entity target) {
        float damage = (float) m_21133_(Attributes.ATTACK_DAMAGE);
        float knock = m_21051_(Attributes.ATTACK_KNOCKBACK) == null ? 0.0F : (float) m_21133_(Attributes.ATTACK_KNOCKBACK);
        int fire = EnchantmentHelper.m_44843_(Enchantments.f_44981_, m_21205_());
        if (fire > 0) target.m_20254_(fire * 4);
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hit && knock > 0.0F && target instanceof LivingEntity living) {
            float r = m_146908_() * ((float) Math.PI / 180F);
            living.m_147240_(knock * 0.5F, Mth.m_14031_(r), -Mth.m_14089_(r));
            m_20256_(m_20184_().m_82542_(0.6D, 1.0D, 0.6D));
        }
        return hit;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("CanPickUpLoot", canPickUpLoot);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("LeftHanded", leftHanded);
        ListTag armor = new ListTag(), hands = new ListTag();
        for (ItemStack s : armorItems) armor.add(s.m_41739_(new CompoundTag()));
        for (ItemStack s : handItems) hands.add(s.m_41739_(new CompoundTag()));
        tag.m_128365_("ArmorItems", armor);
        tag.m_128365_("HandItems", hands);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        canPickUpLoot = tag.m_128471_("CanPickUpLoot");
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        leftHanded = tag.m_128471_("LeftHanded");
        ListTag armor = tag.m_128437_("ArmorItems", 10), hands = tag.m_128437_("HandItems", 10);
        for (int i = 0; i < 4 && i < armor.size(); i++) armorItems[i] = ItemStack.m_41712_(armor.m_128728_(i));
        for (int i = 0; i < 2 && i < hands.size(); i++) handItems[i] = ItemStack.m_41712_(hands.m_128728_(i));
    }
}
