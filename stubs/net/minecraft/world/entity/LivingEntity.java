// Stand-in for Minecraft 1.20.1's LivingEntity (with Forge's hooks): health, attributes, effects, equipment, damage, death, walking.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.nbt.*;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.*;


public abstract class LivingEntity extends Entity {
    private static final UUID SPRINT_SPEED = UUID.fromString("662A6B8D-DA3E-4C1C-8813-96EA6097278D");
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, Map<Attribute, List<AttributeModifier>>> equipmentModifiers = new EnumMap<>(EquipmentSlot.class);
    private float health, absorption, speed, lastHurt;
    public float f_20900_, f_20902_, f_20883_, f_20885_;
    public boolean f_20911_;
    public InteractionHand f_20912_ = InteractionHand.MAIN_HAND;
    public int f_20913_, f_20916_, f_20919_;
    protected boolean f_20890_, f_20899_;
    private int noJumpDelay, lastHurtByMobTime, useTicks;
    private LivingEntity lastHurtByMob;
    protected Player f_20888_;
    protected int f_20889_;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        attributes = new AttributeMap(supplier != null ? supplier : m_21183_().m_22265_());
        health = m_21233_();
        f_20883_ = f_20885_ = m_146908_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.MAX_HEALTH).m_22266_(Attributes.KNOCKBACK_RESISTANCE)
                .m_22266_(Attributes.MOVEMENT_SPEED).m_22266_(Attributes.ARMOR).m_22266_(Attributes.ARMOR_TOUGHNESS);
    }

    @Override protected void m_8097_() { }

    // health and attributes
    public float m_21223_() { return health; }
    public void m_21153_(float value) { health = Mth.m_14036_(value, 0.0F, m_21233_()); }
    public final float m_21233_() { return (float) m_21133_(Attributes.MAX_HEALTH); }
    public float m_6103_() { return absorption; }
    public void m_7911_(float value) { absorption = Math.max(0.0F, Float.isNaN(value) ? 0.0F : value); }
    public void m_5634_(float amount) { if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount); }
    public boolean m_21224_() { return m_21223_() <= 0.0F; }
    @Override public boolean m_6084_() { return !isRemoved() && m_21223_() > 0.0F; }
    public AttributeInstance m_21051_(Attribute a) { return attributes.m_22146_(a); }
    public AttributeInstance getAttribute(Attribute a) { return m_21051_(a); }
    public double m_21133_(Attribute a) { return attributes.m_22181_(a); }
    public int m_21230_() {
        detectEquipmentUpdates();
        return Mth.m_14107_(m_21133_(Attributes.ARMOR));
    }

    public void m_7910_(float speed) { this.speed = speed; }
    public void m_6862_(boolean jumping) { f_20899_ = jumping; }
    public boolean m_6162_() { return false; }
    public abstract HumanoidArm m_5737_();
    @Override public void m_5616_(float rot) { f_20885_ = rot; }
    @Override public float m_6080_() { return f_20885_; }
    @Override public float m_5675_(float partial) { return f_20885_; }

    @Override public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        super.m_7678_(x, y, z, yRot, xRot);
        f_20883_ = f_20885_ = m_146908_();
    }

    @Override public void m_6858_(boolean sprinting) {
        super.m_6858_(sprinting);
        AttributeInstance speedAttr = m_21051_(Attributes.MOVEMENT_SPEED);
        if (speedAttr == null) return;
        speedAttr.m_22120_(SPRINT_SPEED);
        if (sprinting) speedAttr.m_22118_(new AttributeModifier(SPRINT_SPEED, "Sprinting speed boost", 0.3D, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    // effects
    public final boolean m_7292_(MobEffectInstance effect) { return m_147207_(effect, null); }

    /**
     * There is no canBeAffected check and no Forge MobEffectEvent here, so undead accept
     * Regeneration and Poison, which Minecraft refuses.
     */
    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), effect);
            effect.m_19544_().addAttributeModifiers(this, effect.m_19564_());
            return true;
        }
        int oldAmp = old.m_19564_();
        if (!old.update(effect)) return false;
        old.m_19544_().removeAttributeModifiers(this, oldAmp);
        old.m_19544_().addAttributeModifiers(this, old.m_19564_());
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    /**
     * Forge's cancellable MobEffectEvent.Remove is not posted here, so a removal cannot be vetoed.
     */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance old = activeEffects.remove(effect);
        if (old == null) return false;
        effect.removeAttributeModifiers(this, old.m_19564_());
        return true;
    }

    public boolean m_21219_() {
        boolean any = !activeEffects.isEmpty();
        for (MobEffect e : new ArrayList<>(activeEffects.keySet())) m_21195_(e);
        return any;
    }

    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

    protected void m_21217_() {
        for (MobEffectInstance e : new ArrayList<>(activeEffects.values()))
            if (activeEffects.get(e.m_19544_()) == e && !e.tick(this)) m_21195_(e.m_19544_());
    }

    // equipment
    public abstract ItemStack m_6844_(EquipmentSlot slot);
    public ItemStack getItemBySlot(EquipmentSlot slot) { return m_6844_(slot); }
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public Iterable<ItemStack> m_6168_() { return List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD)); }
    public void m_21190_(InteractionHand hand) { }
    public void m_21166_(EquipmentSlot slot) { }

    // Re-applies the attribute modifiers of what each slot holds (the game's detectEquipmentUpdates).
    public void detectEquipmentUpdates() {
        // Modifiers are reapplied on every call without Forge's LivingEquipmentChangeEvent, which
        // Minecraft posts only when a slot's stack changes.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            Map<Attribute, List<AttributeModifier>> old = equipmentModifiers.remove(slot);
            if (old != null) old.forEach((a, mods) -> { AttributeInstance i = m_21051_(a); if (i != null) mods.forEach(i::m_22130_); });
            ItemStack stack = m_6844_(slot);
            if (stack.m_41619_()) continue;
            Map<Attribute, List<AttributeModifier>> added = new LinkedHashMap<>();
            var mods = stack.m_41638_(slot);
            for (Attribute a : mods.keySet()) {
                AttributeInstance i = m_21051_(a);
                if (i == null) continue;
                for (AttributeModifier m : mods.get(a)) {
                    if (i.m_22111_(m.m_22209_()) != null) continue;
                    i.m_22118_(m);
                    added.computeIfAbsent(a, k -> new ArrayList<>()).add(m);
                }
            }
            equipmentModifiers.put(slot, added);
        }
    }

    // using items
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        f_20935_ = stack;
        usedHand = hand;
        useTicks = 0;
    }

    public void m_5810_() {
        f_20935_ = ItemStack.f_41583_;
        useTicks = 0;
    }

    public boolean m_6117_() { return !f_20935_.m_41619_(); }
    public ItemStack m_21211_() { return f_20935_; }
    public InteractionHand m_7655_() { return usedHand; }
    public int m_21252_() { return m_6117_() ? useTicks : 0; }
    public boolean m_21254_() { return m_6117_() && f_20935_.m_41720_() instanceof ShieldItem && useTicks >= 5; }

    protected void updatingUsingItem() {
        if (!m_6117_()) return;
        // Use never completes here because there is no use duration, so eating or drawing a bow
        // never finishes. A new but equal stack in the hand also stops use, where Minecraft keeps
        // going through Forge's canContinueUsing.
        if (m_21120_(usedHand) != f_20935_) m_5810_();
        else useTicks++;
    }

    // swinging and jumping
    public void m_6674_(InteractionHand hand) {
        if (!f_20911_ || f_20913_ >= 3 || f_20913_ < 0) {
            f_20913_ = -1;
            f_20911_ = true;
            f_20912_ = hand;
        }
    }

    protected void m_21203_() {
        if (f_20911_) {
            // The swing always lasts 6 ticks here, while Minecraft shortens it with Haste and
            // lengthens it with Mining Fatigue.
            if (++f_20913_ >= 6) {
                f_20913_ = 0;
                f_20911_ = false;
            }
        } else f_20913_ = 0;
    }

    /**
     * This is fixed here, while Minecraft scales 0.42 by the block jump factor, so honey blocks
     * lower the jump.
     */
    protected float m_6118_() { return 0.42F; }

    protected void m_6135_() {
        MobEffectInstance jump = m_21124_(MobEffects.f_19603_);
        double power = m_6118_() + (jump == null ? 0.0D : 0.1F * (jump.m_19564_() + 1));
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_, power, v.f_82481_);
        if (m_20142_()) {
            float r = m_146908_() * ((float) Math.PI / 180F);
            m_20256_(m_20184_().m_82520_(-Mth.m_14031_(r) * 0.2F, 0.0D, Mth.m_14089_(r) * 0.2F));
        }
        f_19812_ = true;
    }

    public void m_147240_(double strength, double x, double z) {
        // Forge's LivingKnockBackEvent is not posted, so listeners cannot change or cancel
        // knockback.
        strength *= 1.0D - m_21133_(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0D) return;
        f_19812_ = true;
        Vec3 v = m_20184_(), push = new Vec3(x, 0.0D, z).m_82541_().m_82490_(strength);
        m_20334_(v.f_82479_ / 2.0D - push.f_82479_, m_20096_() ? Math.min(0.4D, v.f_82480_ / 2.0D + strength) : v.f_82480_, v.f_82481_ / 2.0D - push.f_82481_);
    }

    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_(), to = other.m_146892_();
        if (to.m_82554_(from) > 128.0D) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    // combat bookkeeping
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public void m_6703_(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTime = f_19797_;
    }

    public boolean m_7327_(Entity target) { return false; }

    // tick
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        updatingUsingItem();
        if (!m_9236_().f_46443_) detectEquipmentUpdates();
        m_8107_();
        if (m_20184_().m_165925_() > 2.5E-7D) f_20883_ = m_146908_();
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (m_6084_()) {
            // Only the invulnerable flag stops drowning here. Minecraft also spares entities that
            // breathe underwater or have Water Breathing or Conduit Power, and Respiration can
            // skip the air loss.
            if (m_5842_() && !m_20147_()) {
                m_20301_(m_20146_() - 1);
                if (m_20146_() == -20) {
                    m_20301_(0);
                    m_6469_(m_269291_().m_269063_(), 2.0F);
                }
            } else if (m_20146_() < m_6062_()) m_20301_(Math.min(m_6062_(), m_20146_() + 4));
        }
        if (f_20916_ > 0) --f_20916_;
        if (m_21224_()) m_6153_();
        if (f_20889_ > 0) --f_20889_;
        else f_20888_ = null;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTime > 100)) m_6703_(null);
        m_21217_();
    }

    protected void m_6153_() {
        ++f_20919_;
        if (f_20919_ >= 20 && !m_9236_().f_46443_ && !isRemoved()) m_142687_(RemovalReason.KILLED);
    }

    public void m_8107_() {
        if (noJumpDelay > 0) --noJumpDelay;
        Vec3 v = m_20184_();
        m_20334_(Math.abs(v.f_82479_) < 0.003D ? 0.0D : v.f_82479_, Math.abs(v.f_82480_) < 0.003D ? 0.0D : v.f_82480_, Math.abs(v.f_82481_) < 0.003D ? 0.0D : v.f_82481_);
        if (m_21224_()) {
            f_20899_ = false;
            f_20900_ = f_20902_ = 0.0F;
        } else if (!m_9236_().f_46443_) serverAiStep();
        if (f_20899_) {
            if (m_20069_()) m_20256_(m_20184_().m_82520_(0.0D, 0.04D, 0.0D));
            else if (m_20096_() && noJumpDelay == 0) {
                m_6135_();
                noJumpDelay = 10;
            }
        } else noJumpDelay = 0;
        f_20900_ *= 0.98F;
        f_20902_ *= 0.98F;
        m_7023_(new Vec3(f_20900_, 0.0D, f_20902_));
        m_21203_();
    }

    protected void serverAiStep() { }

    public void m_7023_(Vec3 input) {
        if (m_20159_()) {
            m_20256_(Vec3.f_82478_);
            Entity v = m_20202_();
            if (v != null) v.m_7332_(this);
            return;
        }
        if (!m_6109_()) return;
        boolean falling = m_20184_().f_82480_ <= 0.0D;
        double gravity = falling && m_21023_(MobEffects.f_19591_) ? 0.01D : 0.08D;
        if (m_20069_()) {
            float drag = m_20142_() ? 0.9F : 0.8F;
            moveRelative(0.02F, input);
            m_6478_(MoverType.SELF, m_20184_());
            Vec3 v = m_20184_().m_82542_(drag, 0.8D, drag);
            if (!m_20068_() && !m_20142_()) v = v.m_82520_(0.0D, -gravity / 16.0D, 0.0D);
            m_20256_(v);
        } else {
            // Ground friction is fixed at 0.6, so ice feels like stone. Gravity is fixed at 0.08
            // rather than Forge's gravity attribute, and lava, ladders and Levitation get no
            // handling of their own.
            float friction = m_20096_() ? 0.6F * 0.91F : 0.91F;
            moveRelative(m_20096_() ? speed : 0.02F, input);
            m_6478_(MoverType.SELF, m_20184_());
            Vec3 v = m_20184_();
            m_20334_(v.f_82479_ * friction, (m_20068_() ? v.f_82480_ : v.f_82480_ - gravity) * 0.98D, v.f_82481_ * friction);
        }
    }

    public void moveRelative(float amount, Vec3 input) {
        double len = input.m_82556_();
        if (len < 1.0E-7D) return;
        Vec3 v = (len > 1.0D ? input.m_82541_() : input).m_82490_(amount);
        float s = Mth.m_14031_(m_146908_() * ((float) Math.PI / 180F)), c = Mth.m_14089_(m_146908_() * ((float) Math.PI / 180F));
        m_20256_(m_20184_().m_82520_(v.f_82479_ * c - v.f_82481_ * s, v.f_82480_, v.f_82481_ * c + v.f_82479_ * s));
    }

    // damage
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // No Forge LivingFallEvent is posted here, and the result is whatever hurt returns, while
        // Minecraft returns true for any positive fall damage.
        MobEffectInstance jump = m_21124_(MobEffects.f_19603_);
        int damage = Mth.m_14167_((distance - 3.0F - (jump == null ? 0.0F : jump.m_19564_() + 1)) * multiplier);
        return damage > 0 && m_6469_(source, damage);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // Fire Resistance does not stop fire damage here, unlike Minecraft, which returns false
        // for fire-tagged sources while the effect is active.
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        boolean blocked = false;
        if (amount > 0.0F && isDamageSourceBlocked(source)) {
            ShieldBlockEvent ev = new ShieldBlockEvent(this, source, amount);
            if (!MinecraftForge.EVENT_BUS.post(ev)) {
                if (ev.shieldTakesDamage()) hurtCurrentlyUsedShield(amount);
                amount -= ev.getBlockedDamage();
                if (source.m_7640_() instanceof LivingEntity attacker) attacker.m_147240_(0.5D, m_20185_() - attacker.m_20185_(), m_20189_() - attacker.m_20189_());
                blocked = amount <= 0.0F;
            }
        }
        boolean fresh = true;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            m_6475_(source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20916_ = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) m_6703_(living);
        if (attacker instanceof Player p) {
            f_20889_ = 100;
            f_20888_ = p;
        }
        if (fresh) {
            if (!blocked || amount > 0.0F) m_5834_();
            if (attacker != null) {
                double dx = attacker.m_20185_() - m_20185_(), dz = attacker.m_20189_() - m_20189_();
                while (dx * dx + dz * dz < 1.0E-4D) {
                    dx = (Math.random() - Math.random()) * 0.01D;
                    dz = (Math.random() - Math.random()) * 0.01D;
                }
                m_147240_(0.4D, dx, dz);
            }
        }
        // A Totem of Undying is never checked here, while Minecraft tries it before calling die.
        if (m_21224_()) m_6667_(source);
        return !blocked || amount > 0.0F;
    }

    public boolean isDamageSourceBlocked(DamageSource source) {
        Entity direct = source.m_7640_();
        if (!m_21254_() || direct == null) return false;
        Vec3 to = direct.m_20182_().m_82546_(m_20182_()).m_82541_();
        return new Vec3(to.f_82479_, 0.0D, to.f_82481_).m_82526_(m_20252_(1.0F)) > 0.0D;
    }

    protected void hurtCurrentlyUsedShield(float amount) { }

    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent ev = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(ev)) return;
        amount = ev.getAmount();
        if (amount <= 0.0F) return;
        amount = getDamageAfterArmorAbsorb(source, amount);
        amount = getDamageAfterMagicAbsorb(source, amount);
        float left = Math.max(amount - m_6103_(), 0.0F);
        m_7911_(m_6103_() - (amount - left));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, left);
        left = MinecraftForge.EVENT_BUS.post(damage) ? 0.0F : damage.getAmount();
        if (left != 0.0F) m_21153_(m_21223_() - left);
    }

    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (source.m_269533_(DamageTypeTags.BYPASSES_ARMOR)) return amount;
        hurtArmor(source, amount);
        float armor = m_21230_(), toughness = (float) m_21133_(Attributes.ARMOR_TOUGHNESS);
        float f = 2.0F + toughness / 4.0F;
        float reduced = Mth.m_14036_(armor - amount / f, armor * 0.2F, 20.0F);
        return amount * (1.0F - reduced / 25.0F);
    }

    protected void hurtArmor(DamageSource source, float amount) { }

    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        // Only BYPASSES_ARMOR skips this here, and only the one enchantment named below counts.
        // Minecraft uses BYPASSES_EFFECTS, BYPASSES_RESISTANCE and BYPASSES_ENCHANTMENTS, and
        // takes the source-specific total from EnchantmentHelper.getDamageProtection.
        if (source.m_269533_(DamageTypeTags.BYPASSES_ARMOR)) return amount;
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null) amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
        if (amount <= 0.0F) return 0.0F;
        int protection = 0;
        for (ItemStack armor : m_6168_()) protection += EnchantmentHelper.m_44843_(Enchantments.f_44965_, armor);
        return protection > 0 ? amount * (1.0F - Mth.m_14036_(protection, 0.0F, 20.0F) / 25.0F) : amount;
    }

    @Override
    public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }

    // death
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (isRemoved() || f_20890_) return;
        f_20890_ = true;
        if (!m_9236_().f_46443_) m_6668_(source);
        m_20124_(Pose.DYING);
    }

    protected void m_6668_(DamageSource source) {
        captureDrops = new ArrayList<>();
        boolean recentlyHit = f_20889_ > 0;
        // No loot table is rolled and the doMobLoot rule is not checked, and looting is always 0
        // in the drops event.
        dropCustomDeathLoot(source, recentlyHit);
        m_5907_();
        dropExperience();
        List<ItemEntity> drops = captureDrops;
        captureDrops = null;
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, recentlyHit)))
            drops.forEach(e -> m_9236_().m_7967_(e));
    }

    protected void dropCustomDeathLoot(DamageSource source, boolean recentlyHit) { }
    protected void m_5907_() { }
    public int getExperienceReward() { return 0; }

    protected void dropExperience() {
        LivingExperienceDropEvent ev = new LivingExperienceDropEvent(this, f_20888_, getExperienceReward());
        // The event is posted but no experience orbs spawn, whereas Minecraft spawns orbs for the
        // event's dropped amount.
        MinecraftForge.EVENT_BUS.post(ev);
    }

    // NBT
    @Override
    protected void m_7380_(CompoundTag tag) {
        // Attributes and their modifiers are neither saved nor loaded here, unlike Minecraft's
        // Attributes list.
        tag.m_128350_("Health", m_21223_());
        tag.m_128350_("AbsorptionAmount", m_6103_());
        tag.m_128405_("HurtTime", f_20916_);
        tag.m_128405_("DeathTime", f_20919_);
        ListTag effects = new ListTag();
        for (MobEffectInstance e : activeEffects.values()) effects.add(e.save(new CompoundTag()));
        tag.m_128365_("ActiveEffects", effects);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        m_7911_(tag.m_128457_("AbsorptionAmount"));
        for (Tag t : tag.m_128437_("ActiveEffects", 10)) {
            MobEffectInstance e = MobEffectInstance.load((CompoundTag) t);
            if (e != null) m_7292_(e);
        }
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128451_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
    }
}
